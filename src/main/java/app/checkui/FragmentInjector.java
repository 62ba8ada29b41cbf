/*
 * Entry point that the generated component is cast to for injecting a CheckFragment.
 */
package app.checkui;

import com.zenvorix.usb.otg.checker.presentation.check.CheckFragment;

public interface FragmentInjector {
    void inject(CheckFragment checkFragment);
}
