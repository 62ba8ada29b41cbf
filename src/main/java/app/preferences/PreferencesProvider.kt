package app.preferences

import android.os.Build
import app.prefs.model.AppTheme
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * The choices this Android version offers.
 */
class PreferencesProvider(private val dispatcher: CoroutineDispatcher) {

    /** Following the system's dark theme needs Android 10; before it, the battery saver decides. */
    suspend fun getThemes(): List<AppTheme> = withContext(dispatcher) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            listOf(AppTheme.SYSTEM, AppTheme.LIGHT, AppTheme.DARK)
        } else {
            listOf(AppTheme.BATTERY_SAVER, AppTheme.LIGHT, AppTheme.DARK)
        }
    }
}
