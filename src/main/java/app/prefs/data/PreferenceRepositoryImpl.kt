/*
 * Maps the stored theme flow to Result values and supplies a default when none is stored; theme
 * writes pass straight to the data source.
 */
package app.prefs.data

import android.os.Build
import app.domain.Result
import app.prefs.model.AppTheme
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class PreferenceRepositoryImpl(
    private val preferenceStorageDataSource: PreferenceDataSource,
) : PreferenceRepository {
    override suspend fun setTheme(theme: AppTheme) = preferenceStorageDataSource.setTheme(theme)
    override fun observeTheme(): Flow<Result<AppTheme>> =
        preferenceStorageDataSource.observeTheme().map { theme ->
            when {
                theme != null -> Result.Success(theme)
                // A null theme falls back by API level: SYSTEM on Q (API 29) and later,
                // BATTERY_SAVER below.
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> Result.Success(AppTheme.SYSTEM)
                else -> Result.Success(AppTheme.BATTERY_SAVER)
            }
        }
}
