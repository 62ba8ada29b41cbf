/*
 * Checks two theme rules under Robolectric: how the integer stored under the theme key becomes a
 * theme, first in the data source and then in the repository, and which themes the preferences
 * provider lists for the running Android version. The tests change the Android version by
 * overwriting Build.VERSION.SDK_INT through reflection. The level read when the test instance is
 * built is written back after each test, so the next test starts from the runner's own level.
 */
package app.prefs

import android.os.Build
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import app.domain.Result
import app.preferences.PreferencesProvider
import app.prefs.data.PreferenceRepositoryImpl
import app.prefs.data.PreferenceStorageDataSourceImpl
import app.prefs.model.AppTheme
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.util.ReflectionHelpers

/** Stored value to theme, and the themes each Android version offers. */
@RunWith(RobolectricTestRunner::class)
class ThemeRulesTest {
    @get:Rule
    val folder = TemporaryFolder()

    /**
     * Read when the test instance is built, before any onAndroid call, so restoreSdk can put the
     * runner's level back.
     */
    private val sdk = Build.VERSION.SDK_INT

    @After
    fun restoreSdk() = ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)

    private fun onAndroid(version: Int) = ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", version)

    @Test
    fun storedValueGivesItsThemeAndNoneOrAnUnknownOneTheVersionsDefault() = runBlocking {
        // A new file in a fresh temporary folder, so the store starts with no theme value.
        val store = PreferenceDataStoreFactory.create { File(folder.root, "settings.preferences_pb") }
        val source = PreferenceStorageDataSourceImpl(store)
        val repository = PreferenceRepositoryImpl(source)
        // With nothing stored, the source yields null, and the repository turns that into the
        // default for the runner's SDK level, here SYSTEM.
        assertEquals(null, source.observeTheme().first())
        assertEquals(Result.Success(AppTheme.SYSTEM), repository.observeTheme().first())

        repository.savePreference(AppTheme.DARK)
        assertEquals(AppTheme.DARK, source.observeTheme().first())
        assertEquals(Result.Success(AppTheme.DARK), repository.observeTheme().first())

        // 42 is written straight under the key the source reads. It maps to no theme, so the
        // source yields null, just as for an absent value.
        store.edit { it[intPreferencesKey("current_theme")] = 42 }
        assertEquals(null, source.observeTheme().first())
        // The level is changed after the repository was built, so the fallback is chosen when the
        // value is read. On Android 9 that fallback is BATTERY_SAVER rather than SYSTEM.
        onAndroid(Build.VERSION_CODES.P)
        assertEquals(Result.Success(AppTheme.BATTERY_SAVER), repository.observeTheme().first())
    }

    @Test
    fun systemThemeFromAndroid10AndBatterySaverBeforeIt() = runBlocking {
        val provider = PreferencesProvider(Dispatchers.Unconfined)
        // At the runner's level the list opens with SYSTEM. On Android 9, BATTERY_SAVER takes that
        // first place, and LIGHT and DARK stay.
        assertEquals(listOf(AppTheme.SYSTEM, AppTheme.LIGHT, AppTheme.DARK), provider.getThemes())
        onAndroid(Build.VERSION_CODES.P)
        assertEquals(listOf(AppTheme.BATTERY_SAVER, AppTheme.LIGHT, AppTheme.DARK), provider.getThemes())
    }
}
