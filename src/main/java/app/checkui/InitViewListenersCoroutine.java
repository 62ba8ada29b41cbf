/*
 * Coroutine body that wires the check screen's controls. The start button gets a type 0
 * CheckClickListener that starts a scan, the settings image gets a type 1 listener that requests
 * settings, and the animation container, if present, gets a CheckTransitionListener. The body
 * never suspends, so invoke builds a fresh instance and runs invokeSuspend straight through.
 */
package app.checkui;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.MotionLayout;

import com.google.android.material.button.MaterialButton;
import com.zenvorix.usb.otg.checker.R;
import com.zenvorix.usb.otg.checker.presentation.check.CheckFragment;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

@DebugMetadata(c = "com.zenvorix.usb.otg.checker.presentation.check.CheckFragment$initViewListeners$1", f = "CheckFragment.kt", l = {}, m = "invokeSuspend")
public final class InitViewListenersCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final CheckFragment fragment;

    public InitViewListenersCoroutine(CheckFragment checkFragment, Continuation<? super InitViewListenersCoroutine> continuation) {
        super(2, (Continuation) continuation);
        this.fragment = checkFragment;
    }

    @Override
    public final Continuation<Unit> create(Object obj, Continuation<?> continuation) {
        // Each start gets its own instance bound to the same fragment.
        return (Continuation<Unit>) (Continuation) new InitViewListenersCoroutine(this.fragment, (Continuation) continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        InitViewListenersCoroutine coroutine = new InitViewListenersCoroutine(this.fragment, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        // With no suspension point the result is always Unit, so it can be discarded.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows the failure if the coroutine was resumed with one instead of a value.
        ResultKt.throwOnFailure(obj);
        ((MaterialButton) this.fragment.findCachedViewById(R.id.start_scan_button)).setOnClickListener(new CheckClickListener(this.fragment, 0));
        MotionLayout motionLayout = (MotionLayout) this.fragment.findCachedViewById(R.id.check_animation_container);
        // The container may be missing from the layout; in that case no transition listener is set
        // and transitionState is never driven from here.
        if (motionLayout != null) {
            motionLayout.setTransitionListener(new CheckTransitionListener(this.fragment));
        }
        ((AppCompatImageView) this.fragment.findCachedViewById(R.id.settings_button)).setOnClickListener(new CheckClickListener(this.fragment, 1));
        return Unit.INSTANCE;
    }
}
