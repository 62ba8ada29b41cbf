package app.prefs.data

import app.prefs.model.AppTheme
import kotlinx.coroutines.flow.Flow

interface PreferenceDataSource {
    suspend fun setTheme(theme: AppTheme)

    /** The stored theme, null where none (or no known one) is stored. */
    fun observeTheme(): Flow<AppTheme?>
}
