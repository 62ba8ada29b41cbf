/*
 * Applies Boolean LiveData values from the check view model to the check screen, with observerType
 * choosing the branch. Type 0 shows the compatibility result and plays the check animation to its
 * end, type 1 shows or hides the start views, and any other type reacts to a finished transition.
 * The default branch ties the others together: it restores the animation's end state if a result
 * was already shown, and it marks the result shown once a compatibility value exists.
 */
package app.checkui;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.lifecycle.Observer;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.zenvorix.usb.otg.checker.R;
import com.zenvorix.usb.otg.checker.presentation.check.CheckFragment;

import kotlin.jvm.internal.Intrinsics;

public final class CheckStateObserver implements Observer {
    // Selects which state this observer reacts to.
    public final int observerType;
    public final CheckFragment fragment;

    @Override
    public final void onChanged(Object obj) {
        switch (this.observerType) {
            case 0:
                CheckFragment checkFragment = this.fragment;
                Boolean bool = (Boolean) obj;
                int companion = CheckFragment.companion;
                Intrinsics.checkNotNullParameter(checkFragment, "this$0");
                Intrinsics.checkNotNullExpressionValue(bool, "usbOTGCompatible");
                // True picks the supported icon and message, false the unsupported pair; either
                // way the animation then runs to its end state.
                if (bool.booleanValue()) {
                    ((AppCompatImageView) checkFragment.findCachedViewById(R.id.usb_support_image)).setImageResource(R.drawable.ic_usb_supported);
                    ((MaterialTextView) checkFragment.findCachedViewById(R.id.result_text)).setText(checkFragment.getString(R.string.this_device_supports_usb_otg));
                } else {
                    ((AppCompatImageView) checkFragment.findCachedViewById(R.id.usb_support_image)).setImageResource(R.drawable.ic_usb_not_supported);
                    ((MaterialTextView) checkFragment.findCachedViewById(R.id.result_text)).setText(checkFragment.getString(R.string.this_device_does_not_support_usb_otg));
                }
                ((MotionLayout) checkFragment.findCachedViewById(R.id.check_animation_container)).transitionToEnd();
                return;
            case 1:
                CheckFragment checkFragment2 = this.fragment;
                Boolean bool2 = (Boolean) obj;
                int companion2 = CheckFragment.companion;
                Intrinsics.checkNotNullParameter(checkFragment2, "this$0");
                Intrinsics.checkNotNullExpressionValue(bool2, "scanState");
                // 0 is View.VISIBLE and 8 is View.GONE, so true shows the app name, USB image and
                // start button, and false removes them from the layout.
                int visibility = bool2.booleanValue() ? 0 : 8;
                MaterialTextView materialTextView = (MaterialTextView) checkFragment2.findCachedViewById(R.id.app_name_text);
                materialTextView.setVisibility(visibility);
                AppCompatImageView appCompatImageView = (AppCompatImageView) checkFragment2.findCachedViewById(R.id.usb_image);
                appCompatImageView.setVisibility(visibility);
                MaterialButton materialButton = (MaterialButton) checkFragment2.findCachedViewById(R.id.start_scan_button);
                materialButton.setVisibility(visibility);
                return;
            default:
                CheckFragment checkFragment3 = this.fragment;
                Boolean bool3 = (Boolean) obj;
                int companion3 = CheckFragment.companion;
                Intrinsics.checkNotNullParameter(checkFragment3, "this$0");
                Intrinsics.checkNotNullExpressionValue(bool3, "transitionState");
                // Only a true value, meaning a transition completed, does anything.
                if (bool3.booleanValue()) {
                    // setProgress(1.0f) jumps to the end state without animating, so a result
                    // shown before is not replayed.
                    if (Intrinsics.areEqual(checkFragment3.getViewModel().resultShown.getValue(), Boolean.TRUE)) {
                        ((MotionLayout) checkFragment3.findCachedViewById(R.id.check_animation_container)).setProgress(1.0f);
                    }
                    // resultShown is set only once the compatibility answer exists, so a
                    // transition that completes before the check has an answer changes nothing.
                    if (checkFragment3.getViewModel().usbOTGCompatible.getValue() != null) {
                        checkFragment3.getViewModel().resultShown.setValue(Boolean.TRUE);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    public CheckStateObserver(CheckFragment checkFragment, int observerType) {
        this.observerType = observerType;
        this.fragment = checkFragment;
    }
}
