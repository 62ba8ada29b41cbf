package app.settings.actions;

import android.content.DialogInterface;

import com.zenvorix.usb.otg.checker.presentation.settings.SettingsViewModel;

import themes.AppTheme;

public final class ThemeDialogListener implements DialogInterface.OnClickListener {
    public final ThemePickerDialog owner;

    public ThemeDialogListener(ThemePickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int i6 = ThemePickerDialog.defaultFlag;
        v8.i_2.f(owner, "this$0");
        // The tapped index selects the adapter item.
        ThemePickerDialog.ThemeItem item = owner.themeAdapter.getItem(which);
        // A missing item or theme leaves the theme unchanged, but the dialog is still dismissed.
        if (item != null) {
            AppTheme theme = item.theme;
            if (theme != null) {
                SettingsViewModel viewModel = owner.getViewModel();
                m4.a_2.c(d.d_2.b(viewModel), null, 0, new SetThemeCoroutine(viewModel, theme, null), 3, null);
            }
        }
        dialog.dismiss();
    }
}
