/*
 * Watches the check screen's MotionLayout and, whenever a transition completes, sets the view
 * model's transitionState to true; the start, change and trigger callbacks do nothing.
 */
package app.checkui;

import androidx.constraintlayout.motion.widget.MotionLayout;

import com.zenvorix.usb.otg.checker.presentation.check.CheckFragment;

public final class CheckTransitionListener implements MotionLayout.TransitionListener {
    public final CheckFragment fragment;

    public CheckTransitionListener(CheckFragment checkFragment) {
        this.fragment = checkFragment;
    }

    @Override
    public final void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) {
    }

    @Override
    public final void onTransitionStarted(MotionLayout motionLayout, int startId, int endId) {
    }

    @Override
    public final void onTransitionTrigger(MotionLayout motionLayout, int triggerId, boolean positive, float progress) {
    }

    @Override
    public final void onTransitionCompleted(MotionLayout motionLayout, int currentId) {
        CheckFragment checkFragment = this.fragment;
        int companion = CheckFragment.companion;
        // CheckStateObserver's default branch reacts to this true value and may then mark the
        // result as shown.
        checkFragment.getViewModel().transitionState.setValue(Boolean.TRUE);
    }
}
