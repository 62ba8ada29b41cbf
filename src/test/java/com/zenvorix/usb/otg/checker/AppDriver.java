/*
 * Runs the whole app inside Robolectric for end-to-end tests. It launches the launcher activity,
 * runs the main looper until the screen stops changing, taps views, dialog buttons and list items,
 * and turns the visible view tree into plain text. It holds one activity controller at a time:
 * start must come before activity, view, click or screen, and close or restart ends it. Every tap
 * and every start passes through settle, and waitFor ends with it. setNetwork and setUsbHost only
 * change shadows and do not settle.
 */
package com.zenvorix.usb.otg.checker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.motion.widget.MotionLayout;

import com.zenvorix.usb.otg.checker.presentation.AppActivity;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app as a user would: starts it through the manifest's App, taps views and dialogs, reads the screen. */
public final class AppDriver {
    /**
     * Null before start and after close; activity(), and everything built on it, needs it set.
     */
    private ActivityController<AppActivity> controller;
    /**
     * Off-screen bitmap, reused by drawFrame for as long as the window keeps the same size.
     */
    private android.graphics.Bitmap frame;

    public AppActivity start() {
        // setup() takes the activity through create, start, resume and making it visible, before
        // settle lets the launch's queued work run.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        settle();
        return activity();
    }

    /** Ends the activity and launches the app's launcher activity again, in the same process. */
    public AppActivity restart() {
        close();
        return start();
    }

    /** Ends the activity, so that it follows no later test's night mode. */
    public void close() {
        // Does nothing when no activity runs, so an @After method can call it even in a test that
        // never started one.
        if (controller != null) controller.pause().stop().destroy();
        controller = null;
    }

    public AppActivity activity() {
        return controller.get();
    }

    /** Lets the main looper and the use cases' background work run until nothing changes for a while. */
    public void settle() {
        // The loop ends once 300 ms pass with nothing queued and no moving transition, or 10
        // seconds after it began. Example: a pass at 0 ms finds queued work and sets quietSince to
        // 0; if every pass after that is quiet, the loop ends at about 300 ms. Each pass sleeps 10
        // ms, so other threads get time to post their results.
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 10_000;
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < 300) {
            // Checked before idle(), so a pass counts as quiet only if it found nothing waiting.
            if (!shadowOf(Looper.getMainLooper()).isIdle() || inTransition(activity().getWindow().getDecorView())) {
                quietSince = System.currentTimeMillis();
            }
            shadowOf(Looper.getMainLooper()).idle();
            // Without drawing, a MotionLayout would keep inTransition true, and settle would run
            // until the 10-second limit.
            drawFrame();
            sleep(10);
        }
    }

    /** Whether a MotionLayout on screen is still moving to its transition's target, so that the screen still changes as it is drawn. */
    private static boolean inTransition(View view) {
        // A view that is not shown, or has a hidden ancestor, counts as still, and its children
        // are not visited.
        if (!view.isShown()) return false;
        // Progress and target are floats compared exactly, so a transition counts as done only
        // when its progress lands on the target.
        if (view instanceof MotionLayout && ((MotionLayout) view).getProgress() != ((MotionLayout) view).getTargetPosition()) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (inTransition(group.getChildAt(i))) return true;
            }
        }
        return false;
    }

    /** Draws the screen, as the display would: MotionLayout moves its transition on as it is drawn. */
    private void drawFrame() {
        View decor = activity().getWindow().getDecorView();
        // Before the first layout the decor has no size, and a bitmap of zero width or height
        // cannot be created, so nothing is drawn.
        if (decor.getWidth() == 0 || decor.getHeight() == 0) return;
        // A new ARGB bitmap is made only when none exists yet or the decor's size differs from the
        // last one.
        if (frame == null || frame.getWidth() != decor.getWidth() || frame.getHeight() != decor.getHeight()) {
            frame = android.graphics.Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        }
        decor.draw(new android.graphics.Canvas(frame));
    }

    /** Settles until the condition holds, or fails after ten seconds. */
    public void waitFor(String what, BooleanSupplier condition) {
        // Unlike settle, each pass here only runs the looper and sleeps, without drawing. The
        // deadline is checked only while the condition is false, so a condition that already holds
        // goes straight on to settle.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        }
        settle();
    }

    public <T extends View> T view(int id) {
        // The showing dialog is searched first, so an id found in both the dialog and the activity
        // resolves to the dialog's view. Otherwise the activity's view is returned, or null if it
        // has none.
        Dialog dialog = dialog();
        if (dialog != null && dialog.findViewById(id) != null) return dialog.findViewById(id);
        return activity().findViewById(id);
    }

    public void click(int id) {
        View view = view(id);
        // Refuses views that are missing or not shown, so a test cannot press what a user could
        // not reach. The error names the id's resource entry.
        if (view == null || !view.isShown()) throw new AssertionError("not on screen: " + name(id));
        view.performClick();
        settle();
    }

    /** The dialog on screen, or null. */
    public Dialog dialog() {
        // Only the most recently created dialog is looked at; if that one is dismissed, the result
        // is null even when an older dialog is still up.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /**
     * which is a DialogInterface.BUTTON_ constant, and the dialog on screen must be an AppCompat
     * AlertDialog.
     */
    public void clickDialogButton(int which) {
        ((AlertDialog) dialog()).getButton(which).performClick();
        settle();
    }

    /** Taps an item of the dialog's list. */
    public void clickDialogItem(int position) {
        ListView list = ((AlertDialog) dialog()).getListView();
        // getChildAt indexes the rows currently laid out, which matches the adapter position only
        // while the list starts at its first item. The row, its position and its id go to the
        // list's item click listener, as a real tap would send them.
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        settle();
    }

    public void setNetwork(boolean connected) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Connected means a connected Wi-Fi NetworkInfo, and not connected means no active network
        // at all; whatever reads the network next sees the change.
        shadowOf(manager).setActiveNetworkInfo(connected ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED) : null);
    }

    public void setUsbHost(boolean present) {
        // The check screen's scan result follows this feature flag.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_USB_HOST, present);
    }

    /** What the screen shows: its visible texts and images, the dialog on top, and the night mode. */
    public String screen() {
        // Each line is the indent, a kind such as text, button or image, and its content. The
        // dialog's views follow a dialog: line and are indented two more spaces.
        StringBuilder out = new StringBuilder();
        describe(activity().getWindow().getDecorView(), out, "  ");
        Dialog dialog = dialog();
        if (dialog != null) {
            out.append("  dialog:\n");
            describe(dialog.getWindow().getDecorView(), out, "    ");
        }
        out.append("  night mode: ").append(nightMode(AppCompatDelegate.getDefaultNightMode())).append('\n');
        return out.toString();
    }

    private void describe(View view, StringBuilder out, String indent) {
        // Invisible or fully transparent views are skipped with all their children, so views faded
        // out by a transition do not appear.
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0f) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            String kind = view.isClickable() ? "button" : "text";
            // Rows of a choice list are CheckedTextViews, and get (x) or ( ) before their text.
            String checked = text instanceof android.widget.CheckedTextView
                    ? (((android.widget.Checkable) text).isChecked() ? "(x) " : "( ) ") : "";
            out.append(indent).append(kind).append(": ").append(checked).append(text.getText()).append('\n');
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            // The id of the resource the drawable was loaded from, as Robolectric's shadow records
            // it. A value of zero or less means it came from no resource, and the image is printed
            // as ?.
            int res = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            out.append(indent).append(view.isClickable() ? "image button: " : "image: ")
                    .append(res > 0 ? view.getResources().getResourceEntryName(res) : "?");
            if (view.getContentDescription() != null) out.append(" \"").append(view.getContentDescription()).append('"');
            out.append('\n');
        } else if (view.getId() != View.NO_ID && view.isClickable() && !(view instanceof ViewGroup && hasText((ViewGroup) view))) {
            out.append(indent).append("button: ").append(name(view.getId())).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Children keep the same indent, so the list stays flat. Children are visited even
            // after their parent printed a line.
            for (int i = 0; i < group.getChildCount(); i++) describe(group.getChildAt(i), out, indent);
        }
    }

    private static boolean hasText(ViewGroup group) {
        // Only direct children are checked, not deeper descendants.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextView) return true;
        }
        return false;
    }

    private String name(int id) {
        // Throws Resources.NotFoundException for an id that has no resource entry.
        return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
    }

    static String nightMode(int mode) {
        switch (mode) {
            case AppCompatDelegate.MODE_NIGHT_NO: return "light";
            case AppCompatDelegate.MODE_NIGHT_YES: return "dark";
            case AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY: return "set by battery saver";
            case AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM: return "follow system";
            // Any other mode, such as AppCompat's MODE_NIGHT_UNSPECIFIED, is reported as unset.
            default: return "unset";
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt flag is set again rather than dropped, so later sleeps in the calling
            // loop return at once.
            Thread.currentThread().interrupt();
        }
    }
}
