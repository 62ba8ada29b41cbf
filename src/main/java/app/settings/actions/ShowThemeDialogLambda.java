package app.settings.actions;

import com.zenvorix.usb.otg.checker.presentation.settings.SettingsFragment;

public final class ShowThemeDialogLambda extends v8.j_2 implements u8.l_2 {
    public final SettingsFragment fragment;

    public ShowThemeDialogLambda(SettingsFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Object l(Object unit) {
        v8.i_2.f(unit, "it");
        (new ThemePickerDialog()).v0(fragment.v(), null);
        return l8.j_2.a;
    }
}
