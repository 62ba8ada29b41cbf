package com.zenvorix.usb.otg.checker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import com.zenvorix.usb.otg.checker.presentation.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start and the launch flow, through the manifest's App, its component and the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final AppDriver app = new AppDriver();

    @Test
    public void firstLaunchAsksForConsentThenShowsTheCheckScreenAndTheNextLaunchGoesStraightThere() {
        AppActivity activity = app.start();
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        assertNotNull("consent asked", app.dialog());
        assertEquals(View.GONE, activity.findViewById(R.id.nav_host_fragment).getVisibility());

        app.clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertNull(app.dialog());
        assertTrue(app.view(R.id.start_scan_button).isShown());

        app.restart();
        assertNull("consent kept", app.dialog());
        assertTrue(app.view(R.id.start_scan_button).isShown());
    }
}
