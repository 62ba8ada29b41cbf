package app.settings.actions;

import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import com.zenvorix.usb.otg.checker.presentation.settings.SettingsFragment;
import com.zenvorix.usb.otg.checker.presentation.settings.SettingsViewModel;

import events.Event;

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
                v8.i_2.g(fragment, "$this$findNavController");
                // Goes back through the fragment's navigation controller.
                NavHostFragment.r0(fragment).e();
                break;
            case 1:
                // A new Event is posted on every click, even when the theme is unchanged.
                fragment.getViewModel().showThemeEvent.j(new Event<>(l8.j_2.a));
                break;
            // Any kind other than 0 or 1 lands here, including the 2 set by
            // InitViewListenersAction.
            default:
                SettingsViewModel viewModel = fragment.getViewModel();
                // The coroutine runs in the scope taken from the view model.
                m4.a_2.c(d.d_2.b(viewModel), null, 0, new SettingsAdsClickCoroutine(viewModel,null), 3, null);
                break;
        }
    }
}
