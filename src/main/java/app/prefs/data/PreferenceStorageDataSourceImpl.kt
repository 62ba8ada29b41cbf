/*
 * Stores the theme's integer value in a Preferences DataStore and reads it back as a flow of
 * themes, with null when the value is absent or unknown.
 */
package app.prefs.data

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.intPreferencesKey
import app.prefs.model.AppTheme
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

class PreferenceStorageDataSourceImpl(
    private val dataStore: DataStore<Preferences>,
) : PreferenceDataSource {

    private object PreferenceKeys {
        val THEME_KEY = intPreferencesKey("current_theme")
    }

    override suspend fun setTheme(theme: AppTheme) {
        dataStore.edit { prefs ->
            prefs[PreferenceKeys.THEME_KEY] = theme.value
        }
    }

    /**
     * Read IOExceptions become empty preferences, so the flow yields null instead of failing,
     * while other errors still propagate.
     */
    override fun observeTheme(): Flow<AppTheme?> =
        dataStore.data
            .catch { if (it is IOException) emit(emptyPreferences()) else throw it }
            .map { prefs ->
                // -1 marks a missing stored value
                val i = prefs[PreferenceKeys.THEME_KEY] ?: -1
                // Picks the first theme whose value equals the stored int; unless some theme uses
                // -1, a missing key gives null.
                AppTheme.values().find { it.value == i }
            }
}
