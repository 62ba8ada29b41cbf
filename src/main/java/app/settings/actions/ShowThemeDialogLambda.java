/*
 * One-argument function that, each time it runs, shows a fresh ThemePickerDialog through the
 * fragment's parent fragment manager, with no tag.
 */
package app.settings.actions;

import com.zenvorix.usb.otg.checker.presentation.settings.SettingsFragment;

public final class ShowThemeDialogLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final SettingsFragment fragment;

    public ShowThemeDialogLambda(SettingsFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object unit) {
        // The argument is otherwise unused but must be non-null, or this check throws.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(unit, "it");
        (new ThemePickerDialog()).show(fragment.getParentFragmentManager(), null);
        return kotlin.Unit.INSTANCE;
    }
}
