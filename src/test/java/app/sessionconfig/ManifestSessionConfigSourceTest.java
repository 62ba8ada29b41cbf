/*
 * Checks that the manifest-backed session config source reads three values from the application's
 * meta-data bundle: the enabled flag, the sampling rate and the restart timeout. It also checks
 * that each value is null when its key is absent. Robolectric's package manager shadow lets the
 * test swap in its own bundle as the package's meta-data.
 */
package app.sessionconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManifestSessionConfigSourceTest {
    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void readsTheApplicationsMetaDataAndNullWhereAKeyIsAbsent() {
        Bundle metaData = new Bundle();
        metaData.putBoolean("firebase_sessions_enabled", false);
        metaData.putDouble("firebase_sessions_sampling_rate", 0.25);
        // The timeout is stored as whole seconds, so 90 must come back as Duration.ofSeconds(90).
        metaData.putInt("firebase_sessions_sessions_restart_timeout", 90);
        // Puts the bundle where the package manager hands out this package's application info,
        // which is where the source reads it.
        shadowOf(application.getPackageManager())
                .getInternalMutablePackageInfo(application.getPackageName()).applicationInfo.metaData = metaData;

        SessionConfigSource source = new ManifestSessionConfigSource(application);
        assertEquals(Boolean.FALSE, source.getSessionEnabled());
        // A delta of 0.0 means the double must come back exactly.
        assertEquals(0.25, source.getSamplingRate(), 0.0);
        assertEquals(Duration.ofSeconds(90), source.getRestartTimeout());

        // The keys are removed from the same bundle object the package info holds, and then a new
        // source is made before reading.
        metaData.remove("firebase_sessions_enabled");
        metaData.remove("firebase_sessions_sampling_rate");
        metaData.remove("firebase_sessions_sessions_restart_timeout");
        source = new ManifestSessionConfigSource(application);
        assertNull(source.getSessionEnabled());
        assertNull(source.getSamplingRate());
        assertNull(source.getRestartTimeout());
    }
}
