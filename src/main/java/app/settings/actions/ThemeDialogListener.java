/*
 * Click handler for the theme picker's list. The clicked position selects a ThemeItem from the
 * dialog's adapter, and its theme is saved by starting SetThemeCoroutine in the view model's
 * scope. A missing item or a null theme saves nothing, and the dialog is dismissed either way.
 */
package app.settings.actions;

import android.content.DialogInterface;

import com.zenvorix.usb.otg.checker.presentation.settings.SettingsViewModel;

import app.prefs.model.AppTheme;

import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.lifecycle.ViewModelKt;

public final class ThemeDialogListener implements DialogInterface.OnClickListener {
    public final ThemePickerDialog owner;

    public ThemeDialogListener(ThemePickerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int i6 = ThemePickerDialog.defaultFlag;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        // which is the clicked row's index in themeAdapter; for example, 2 picks the third item.
        ThemePickerDialog.ThemeItem item = owner.themeAdapter.getItem(which);
        if (item != null) {
            // ThemeItem declares theme.AppTheme, a Kotlin alias of this app.prefs.model.AppTheme.
            AppTheme theme = item.theme;
            if (theme != null) {
                SettingsViewModel viewModel = owner.getViewModel();
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SetThemeCoroutine(viewModel, theme));
            }
        }
        // Runs even when nothing was saved, so any click closes the dialog.
        dialog.dismiss();
    }
}
