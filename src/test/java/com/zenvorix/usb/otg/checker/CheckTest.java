/*
 * Tests the check screen end to end through AppDriver. Each scan sets whether the package manager
 * reports USB host support, starts the app, accepts consent, taps start scan and waits for the
 * result. The tests then read the result text, the resource behind the support image, the hidden
 * start views and the view model's resultShown flag. They also go to settings and back.
 */
package com.zenvorix.usb.otg.checker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvorix.usb.otg.checker.presentation.check.CheckFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Start scan on the check screen, and the observers' branches it rests on. */
@RunWith(RobolectricTestRunner.class)
public class CheckTest {
    private final AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
    }

    private void scan(boolean usbHost) {
        app.setUsbHost(usbHost);
        app.start();
        // A first launch asks for ads consent, and the positive answer lets the check screen come
        // up.
        app.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        app.waitFor("check screen", () -> app.view(R.id.start_scan_button).isShown());
        app.click(R.id.start_scan_button);
        // Text alone is not enough: the wait also needs full opacity, which the result reaches
        // only when its transition ends.
        app.waitFor("result", () -> ((TextView) app.view(R.id.result_text)).getText().length() > 0
                && app.view(R.id.result_text).getAlpha() == 1f);
    }

    @Test
    public void scanShowsSupportWhereThePackageManagerHasTheUsbHostFeature() {
        scan(true);
        assertEquals("This device supports USB OTG", ((TextView) app.view(R.id.result_text)).getText().toString());
        // getCreatedFromResId gives the drawable's source resource, so the icon is compared by
        // resource id rather than by pixels.
        assertEquals(R.drawable.ic_usb_supported,
                shadowOf(((ImageView) app.view(R.id.usb_support_image)).getDrawable()).getCreatedFromResId());
        // The scan state hides the start views; the finished transition marks the result as shown.
        assertFalse(app.view(R.id.start_scan_button).isShown());
        assertFalse(app.view(R.id.usb_image).isShown());
        // The check screen is the primary navigation fragment of the nav host's child fragment
        // manager, and that is how its view model is reached.
        CheckFragment fragment = (CheckFragment) app.activity().getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
        assertEquals(Boolean.TRUE, fragment.getViewModel().resultShown.getValue());
        assertEquals(1f, app.view(R.id.result_text).getAlpha(), 0f);
    }

    @Test
    public void scanShowsNoSupportWithoutTheUsbHostFeature() {
        scan(false);
        assertEquals("This device does not support USB OTG",
                ((TextView) app.view(R.id.result_text)).getText().toString());
        assertEquals(R.drawable.ic_usb_not_supported,
                shadowOf(((ImageView) app.view(R.id.usb_support_image)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void settingsIconOpensSettingsAndBackReturnsToTheResult() {
        scan(true);
        app.click(R.id.settings_button);
        assertTrue(app.view(R.id.choose_theme_button).isShown());
        app.click(R.id.back_button);
        // Back returns to the finished result rather than to the start views, and the text is
        // still the same.
        assertTrue(app.view(R.id.result_text).isShown());
        assertEquals("This device supports USB OTG", ((TextView) app.view(R.id.result_text)).getText().toString());
    }
}
