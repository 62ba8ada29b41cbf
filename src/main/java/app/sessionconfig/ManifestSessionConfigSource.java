/*
 * Supplies session settings from the app's manifest meta-data, read once in the constructor. Each
 * getter returns null when its key is absent, so callers can tell an unset value from a default.
 * refresh does nothing because meta-data cannot change while the app runs.
 */
package app.sessionconfig;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import java.time.Duration;
import java.time.temporal.ChronoUnit;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ManifestSessionConfigSource implements SessionConfigSource {

    public final Bundle metaData;

    public ManifestSessionConfigSource(Context context) {
        try {
            Bundle metaData;
            // Android 13 (API 33) added the ApplicationInfoFlags overload; older versions take the
            // int flag.
            metaData = (Build.VERSION.SDK_INT >= 33
                    ? context.getPackageManager().getApplicationInfo(
                    context.getPackageName(),
                    PackageManager.ApplicationInfoFlags.of(PackageManager.GET_META_DATA))
                    : context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA)).metaData;
            if (metaData == null) {
                // An app without meta-data gives null; the empty Bundle lets the getters skip null
                // checks.
                metaData = Bundle.EMPTY;
            }

            this.metaData = metaData;
        } catch (Throwable thrown) {
            // Any failure, such as the checked NameNotFoundException, propagates as is rather than
            // wrapped.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Object refresh(Continuation<? super Unit> continuation) {
        // No-op for manifest metadata
        return Unit.INSTANCE;
    }

    @Override
    public Boolean getSessionEnabled() {
        return        this.metaData.containsKey("firebase_sessions_enabled")
                ? Boolean.valueOf(this.metaData.getBoolean("firebase_sessions_enabled"))
                : null;
    }

    @Override
    public Double getSamplingRate() {
        return       this.metaData.containsKey("firebase_sessions_sampling_rate")
                ? Double.valueOf(this.metaData.getDouble("firebase_sessions_sampling_rate"))
                : null;
    }

    @Override
    public Duration getRestartTimeout() {
        Duration restartTimeout;
        // The value is whole seconds; for example, 1800 becomes a 30-minute Duration.
        if (this.metaData.containsKey("firebase_sessions_sessions_restart_timeout")) {
            restartTimeout = Duration.of(
                    this.metaData.getInt("firebase_sessions_sessions_restart_timeout"),
                    ChronoUnit.SECONDS);
        } else {
            restartTimeout = null;
        }
        return restartTimeout;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at runtime, so the cast does nothing and the original throwable is thrown;
        // the RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }
}
