/*
 * Runs the app from the command line as one Robolectric test. The steps come from the steps system
 * property, separated by whitespace. The screen text is printed after launch and after each step,
 * under a heading with the step's name. A first pass applies the device steps, offline and
 * usb-host, before the app starts, so the launch already sees them. A second pass performs all the
 * other steps in order.
 */
package com.zenvorix.usb.otg.checker;

import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts the app under Robolectric through the manifest's App, as Android
 * would, runs the steps given in -Dsteps and prints what the screen shows after each.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    @Test
    public void run() {
        AppDriver app = new AppDriver();
        String steps = System.getProperty("steps", "").trim();
        // With no steps, this split yields one empty string, which matches neither device step.
        for (String step : steps.split("\\s+")) {
            if (step.equals("offline")) app.setNetwork(false);
            if (step.equals("usb-host")) app.setUsbHost(true);
        }
        app.start();
        System.out.println("== started\n" + app.screen());
        // An empty property means no steps here, because a lone empty string would reach the
        // default case and throw.
        for (String step : steps.isEmpty() ? new String[0] : steps.split("\\s+")) {
            // Everything from the first colon on is dropped for matching, so pick:2 is matched as
            // pick.
            switch (step.replaceAll(":.*", "")) {
                case "offline": case "usb-host": continue;
                case "online": app.setNetwork(true); break;
                case "personalised": app.clickDialogButton(DialogInterface.BUTTON_POSITIVE); break;
                case "non-personalised": app.clickDialogButton(DialogInterface.BUTTON_NEGATIVE); break;
                // The same tap as personalised: the positive button of whatever dialog is showing,
                // here the network error's retry.
                case "retry": app.clickDialogButton(DialogInterface.BUTTON_POSITIVE); break;
                case "scan": app.click(R.id.start_scan_button); break;
                case "settings": app.click(R.id.settings_button); break;
                case "back": app.click(R.id.back_button); break;
                case "theme": app.click(R.id.choose_theme_button); break;
                // substring(5) skips the five characters of pick:, so pick:2 taps the third item.
                // A missing or non-numeric index throws.
                case "pick": app.clickDialogItem(Integer.parseInt(step.substring(5))); break;
                case "ads": app.click(R.id.ads_settings_button); break;
                case "restart": app.restart(); break;
                default: throw new IllegalArgumentException("unknown step: " + step);
            }
            System.out.println("== " + step + "\n" + app.screen());
        }
    }
}
