/*
 * One click listener class shared by the settings screen's three buttons, picking its action from
 * the kind fixed at construction. Kind 0 pops the navigation back stack. Kind 1 posts a one-shot
 * event asking for the theme dialog. Any other value, such as 2, starts SettingsAdsClickCoroutine
 * in the view model's scope.
 */
package app.settings.actions;

import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import com.zenvorix.usb.otg.checker.presentation.settings.SettingsFragment;
import com.zenvorix.usb.otg.checker.presentation.settings.SettingsViewModel;

import event.Event;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.lifecycle.ViewModelKt;

public final class SettingsClickListener implements View.OnClickListener {
    // 0: back button, 1: choose theme button, otherwise: ads settings button
    public final int kind;
    public final SettingsFragment fragment;

    public SettingsClickListener(SettingsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // Same null check the Kotlin findNavController extension performs on its receiver.
                Intrinsics.checkNotNullParameter(fragment, "$this$findNavController");
                NavHostFragment.findNavController(fragment).popBackStack();
                break;
            case 1:
                // postValue hands the value to the main thread, so this works from any thread.
                fragment.getViewModel().showThemeEvent.postValue(new Event<>(Unit.INSTANCE));
                break;
            default:
                SettingsViewModel viewModel = fragment.getViewModel();
                // Launched in viewModelScope, so the job is cancelled when the view model is
                // cleared.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SettingsAdsClickCoroutine(viewModel));
                break;
        }
    }
}
