/*
 * Theme storage seen as Results, with a generic save that sends each preference to its setter by
 * type.
 */
package app.prefs.data

import app.domain.Result
import app.model.Preference
import app.prefs.model.AppTheme
import kotlinx.coroutines.flow.Flow

interface PreferenceRepository {
    suspend fun setTheme(theme: AppTheme)

    fun observeTheme(): Flow<Result<AppTheme>>

    /**
     * A preference that is not an `AppTheme` is ignored, without any error.
     */
    suspend fun savePreference(preference: Preference) {
        if (preference is AppTheme) setTheme(preference)
    }
}
