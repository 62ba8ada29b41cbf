package app.modules

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile

object DataStoreModule {
    private const val PREFERENCES_FILE = "settings"

    /** A new DataStore for the preferences file; the singleton component keeps one. */
    val Context.dataStore: DataStore<Preferences>
        get() = PreferenceDataStoreFactory.create { preferencesDataStoreFile(PREFERENCES_FILE) }
}
