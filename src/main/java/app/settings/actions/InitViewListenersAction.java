package app.settings.actions;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvorix.usb.otg.checker.R;
import com.zenvorix.usb.otg.checker.presentation.settings.SettingsFragment;

import u8.p_2;

import z3.ll1;

@p8.e_2(c = "com.zenvorix.usb.otg.checker.presentation.settings.SettingsFragment$initViewListeners$1", f = "SettingsFragment.kt", l = {}, m = "invokeSuspend")
public final class InitViewListenersAction extends p8.h_2 implements p_2 {
    public final SettingsFragment fragment;

    public InitViewListenersAction(SettingsFragment fragment, n8.d_2<? super InitViewListenersAction> completion) {
        super(2, (n8.d_2) completion);
        this.fragment = fragment;
    }

    @Override
    public final n8.d_2<l8.j_2> b(Object value, n8.d_2<?> completion) {
        return (n8.d_2<l8.j_2>) (n8.d_2) new InitViewListenersAction(fragment, (n8.d_2) completion);
    }

    // Runs n at once on a fresh action and returns unit, so listeners are attached synchronously.
    @Override
    public Object j(Object scope, Object cont) {
        InitViewListenersAction action = new InitViewListenersAction(fragment, (n8.d_2) cont);
        action.n(l8.j_2.a);
        return l8.j_2.a;
    }

    // The kinds 0, 1 and 2 must match the cases in SettingsClickListener.
    @Override
    public final Object n(Object result) {
        ll1.e(result);
        ((AppCompatImageView) this.fragment.findCachedViewById(R.id.back_button)).setOnClickListener(new SettingsClickListener(this.fragment,  0));
        ((ConstraintLayout) this.fragment.findCachedViewById(R.id.choose_theme_button)).setOnClickListener(new SettingsClickListener(this.fragment, 1));
        ((ConstraintLayout) this.fragment.findCachedViewById(R.id.ads_settings_button)).setOnClickListener(new SettingsClickListener(this.fragment, 2));
        return l8.j_2.a;
    }
}
