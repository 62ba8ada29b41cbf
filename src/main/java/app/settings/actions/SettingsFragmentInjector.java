/*
 * Injects a SettingsFragment's members; HiltSettingsFragment calls it on its generated component.
 */
package app.settings.actions;

import com.zenvorix.usb.otg.checker.presentation.settings.SettingsFragment;

public interface SettingsFragmentInjector {
    void injectFragment(SettingsFragment fragment);
}
