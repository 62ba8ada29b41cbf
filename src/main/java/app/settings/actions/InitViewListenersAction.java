/*
 * Coroutine body that wires the settings screen's three click targets to SettingsClickListener,
 * one kind per view: 0 for the back button, 1 for the theme chooser and 2 for ads settings. create
 * and invoke each build a fresh instance over the same fragment. invoke then runs the body at once
 * and returns Unit, since the body never suspends.
 */
package app.settings.actions;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zenvorix.usb.otg.checker.R;
import com.zenvorix.usb.otg.checker.presentation.settings.SettingsFragment;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;

@DebugMetadata(c = "com.zenvorix.usb.otg.checker.presentation.settings.SettingsFragment$initViewListeners$1", f = "SettingsFragment.kt", l = {}, m = "invokeSuspend")
public final class InitViewListenersAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final SettingsFragment fragment;

    public InitViewListenersAction(SettingsFragment fragment, Continuation<? super InitViewListenersAction> completion) {
        // Arity 2 matches Function2: the scope argument and the continuation.
        super(2, (Continuation) completion);
        this.fragment = fragment;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new InitViewListenersAction(fragment, (Continuation) completion);
    }

    @Override
    public Object invoke(Object scope, Object cont) {
        InitViewListenersAction action = new InitViewListenersAction(fragment, (Continuation) cont);
        // The body has no suspension points, so its result is dropped and Unit is returned
        // directly.
        action.invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure, so listeners are set only on
        // success. Each view is then cast to its expected type, and a layout with another view
        // type at these ids would throw ClassCastException.
        ResultKt.throwOnFailure(result);
        ((AppCompatImageView) this.fragment.findCachedViewById(R.id.back_button)).setOnClickListener(new SettingsClickListener(this.fragment,  0));
        ((ConstraintLayout) this.fragment.findCachedViewById(R.id.choose_theme_button)).setOnClickListener(new SettingsClickListener(this.fragment, 1));
        ((ConstraintLayout) this.fragment.findCachedViewById(R.id.ads_settings_button)).setOnClickListener(new SettingsClickListener(this.fragment, 2));
        return Unit.INSTANCE;
    }
}
