/*
 * Injects a ThemePickerDialog's members; HiltSettingsDialogFragment calls it on its generated
 * component.
 */
package app.settings.actions;

public interface DialogInjector {
    void injectDialog(ThemePickerDialog dialog);
}
