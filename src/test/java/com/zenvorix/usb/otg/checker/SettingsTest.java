/*
 * Tests the settings screen through AppDriver. openSettings launches the app, accepts consent,
 * waits for the check screen and opens settings. One test picks themes in the picker dialog,
 * checks the night mode AppCompat applies, and checks that the choice is still marked after a
 * restart. The other opens ad settings, checks that consent is asked again, and checks that the
 * new answer holds after a restart.
 */
package com.zenvorix.usb.otg.checker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.CheckedTextView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelKt;

import app.settings.actions.ThemePickerDialog;

import java.util.ArrayList;
import java.util.List;

import kotlinx.coroutines.JobKt;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings screen: theme choice and ad settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
    }

    private void openSettings() {
        app.start();
        app.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        app.waitFor("check screen", () -> app.view(R.id.settings_button).isShown());
        app.click(R.id.settings_button);
        // The ad settings row being shown marks the settings screen as open.
        app.waitFor("ad settings row", () -> app.view(R.id.ads_settings_button).isShown());
    }

    /** The dialog's items, the checked one marked with a star. */
    private List<String> themeItems() {
        // Reads only the rows laid out in the list, in order, and each must be a CheckedTextView.
        // Example: with Dark checked, this gives System default, Light, *Dark.
        ListView list = ((AlertDialog) app.dialog()).getListView();
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckedTextView item = (CheckedTextView) list.getChildAt(i);
            items.add((item.isChecked() ? "*" : "") + item.getText());
        }
        return items;
    }

    @Test
    public void chosenThemeIsStoredAppliedAndKeptAfterARestart() {
        openSettings();
        app.click(R.id.choose_theme_button);
        // With no theme stored, System default is checked and AppCompat follows the system.
        assertEquals(List.of("*System default", "Light", "Dark"), themeItems());
        assertEquals(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM, AppCompatDelegate.getDefaultNightMode());

        // The picker fragment is looked up among the nav host's child fragments before the tap
        // dismisses it, so its view model can still be reached.
        Fragment host = app.activity().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        ThemePickerDialog dialog = (ThemePickerDialog) host.getChildFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof ThemePickerDialog).findFirst().get();
        // Position 2 is Dark, the third of the three items.
        app.clickDialogItem(2);
        // The tap's write runs in the dialog's view model, so that must outlive the dismissed dialog.
        assertTrue(JobKt.isActive(ViewModelKt.getViewModelScope(dialog.getViewModel()).getCoroutineContext()));
        app.waitFor("dark theme", () -> AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES);

        // After the restart, the new activity's dialog must mark Dark, which shows the choice was
        // read back.
        app.restart();
        app.waitFor("check screen", () -> app.view(R.id.settings_button).isShown());
        app.click(R.id.settings_button);
        app.click(R.id.choose_theme_button);
        assertEquals(List.of("System default", "Light", "*Dark"), themeItems());
        // Position 1 is Light, which must bring MODE_NIGHT_NO.
        app.clickDialogItem(1);
        app.waitFor("light theme", () -> AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO);
    }

    @Test
    public void adSettingsClearTheConsentSoThatItIsAskedAgain() {
        openSettings();
        assertTrue(app.view(R.id.ads_settings_button).isShown());
        app.click(R.id.ads_settings_button);
        app.waitFor("consent asked again", () -> app.dialog() != null);

        // The negative button is a consent answer too. ConsentInformation keeps the status in
        // SharedPreferences, so after the restart no consent dialog shows.
        app.clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        app.restart();
        assertEquals(null, app.dialog());
    }
}
