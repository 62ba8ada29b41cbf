package com.zenvorix.usb.otg.checker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import com.zenvorix.usb.otg.checker.presentation.AppActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start and the launch flow, through the manifest's App, its component and the launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
    }

    @Test
    public void firstLaunchAsksForConsentThenShowsTheCheckScreenAndTheNextLaunchGoesStraightThere() {
        AppActivity activity = app.start();
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);
        app.waitFor("consent asked", () -> app.dialog() != null);
        // The navigation host stays GONE while consent is open, so no screen shows behind the
        // dialog.
        assertEquals(View.GONE, activity.findViewById(R.id.nav_host_fragment).getVisibility());

        // Refusing personalised ads still counts as an answer, and the launch goes on to the check
        // screen.
        app.clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        app.waitFor("check screen", () -> app.view(R.id.start_scan_button).isShown());
        assertNull(app.dialog());

        // The consent status lives in SharedPreferences, which outlives the activity in this
        // process, so the relaunch skips the dialog.
        app.restart();
        app.waitFor("check screen", () -> app.view(R.id.start_scan_button).isShown());
        assertNull("consent kept", app.dialog());
        assertTrue(app.view(R.id.start_scan_button).isShown());
    }

    @Test
    public void withNoNetworkTheErrorShowsAndItsRetryRunsTheLaunchAgain() {
        // Set before start, so the launch finds no active network from the beginning.
        app.setNetwork(false);
        app.start();
        app.waitFor("error", () -> app.dialog() != null);
        assertEquals("No network connection.",
                ((android.widget.TextView) app.dialog().findViewById(android.R.id.message)).getText().toString());

        // The network is back before the retry tap, so the launch that runs again gets as far as
        // the consent step.
        app.setNetwork(true);
        app.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        app.waitFor("consent asked", () -> app.dialog() != null);
        // alertTitle is the title view of an AppCompat AlertDialog.
        assertEquals("Ads consent", ((android.widget.TextView) app.dialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }
}
