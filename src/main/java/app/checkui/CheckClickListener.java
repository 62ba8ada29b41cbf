package app.checkui;

import android.view.View;

import com.zenvorix.usb.otg.checker.presentation.check.CheckFragment;
import com.zenvorix.usb.otg.checker.presentation.check.USBOTGCheckViewModel;

import event.Event;

import kotlin.Unit;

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
                // Boolean.FALSE goes to scanState before the scan coroutine starts. On false, the
                // scan-state observer hides the start views.
                viewModel.scanState.k(Boolean.FALSE);
                m4.a_2.c(d.d_2.b(viewModel), null, 0, new StartScanCoroutine(viewModel, null), 3, null);
                return;
            default:
                CheckFragment checkFragment2 = this.fragment;
                int companion2 = CheckFragment.companion;
                // A new Event is built per click, so every click is a separate object.
                checkFragment2.getViewModel().settingsEvent.k(new Event<>(Unit.INSTANCE));
                return;
        }
    }
}
