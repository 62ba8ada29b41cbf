/*
 * Handles taps on the check screen, choosing the action by listenerType. Type 0 resets scanState
 * to false and launches a StartScanCoroutine in the view model's scope; any other type posts an
 * Event wrapping Unit on settingsEvent so observers can open settings.
 */
package app.checkui;

import android.view.View;

import com.zenvorix.usb.otg.checker.presentation.check.CheckFragment;
import com.zenvorix.usb.otg.checker.presentation.check.USBOTGCheckViewModel;

import event.Event;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import androidx.lifecycle.ViewModelKt;

public final class CheckClickListener implements View.OnClickListener {
    // 0 starts the scan, any other value opens the settings.
    public final int listenerType;
    public final CheckFragment fragment;

    public CheckClickListener(CheckFragment checkFragment, int listenerType) {
        this.listenerType = listenerType;
        this.fragment = checkFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.listenerType) {
            case 0:
                CheckFragment checkFragment = this.fragment;
                int companion = CheckFragment.companion;
                USBOTGCheckViewModel viewModel = checkFragment.getViewModel();
                // A false scanState is what CheckStateObserver's type 1 branch turns into hidden
                // start views while the scan runs.
                viewModel.scanState.setValue(Boolean.FALSE);
                // Tied to viewModelScope, the scan outlives the fragment view and is cancelled
                // only with the view model.
                BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StartScanCoroutine(viewModel));
                return;
            default:
                CheckFragment checkFragment2 = this.fragment;
                int companion2 = CheckFragment.companion;
                checkFragment2.getViewModel().settingsEvent.setValue(new Event<>(Unit.INSTANCE));
                return;
        }
    }
}
