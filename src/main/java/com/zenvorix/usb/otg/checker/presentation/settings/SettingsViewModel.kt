/*
 * Settings state built from use cases. The theme options and the ads-settings flag are each
 * computed once by a `liveData` block that starts when first observed. The selected theme follows
 * the stored theme as it changes. `setTheme` saves through `SavePreferenceUseCase` in the view
 * model's scope.
 */
package com.zenvorix.usb.otg.checker.presentation.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import app.ads.ClearDataUseCase
import app.ads.GetIsNeedShowAdsSettingsUseCase
import app.domain.Result
import app.preferences.ObserveThemeUseCase
import app.preferences.PreferencesProvider
import app.preferences.SavePreferenceUseCase
import app.prefs.model.AppTheme
import event.Event
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

class SettingsViewModel(
    val themeUseCase: SavePreferenceUseCase,
    preferencesProvider: PreferencesProvider,
    observeThemeUseCase: ObserveThemeUseCase,
    getIsNeedShowAdsSettingsUseCase: GetIsNeedShowAdsSettingsUseCase,
    val adsUseCase: ClearDataUseCase,
) : ViewModel() {

    @JvmField val showThemeEvent = MutableLiveData<Event<Unit>>()

    /**
     * Holds three options; the first is `SYSTEM` on Android 10 and later, and `BATTERY_SAVER`
     * before that.
     */
    val themeOptions: LiveData<List<AppTheme>> = liveData { emit(preferencesProvider.getThemes()) }

    /** The stored theme; null until it has been read. */
    @JvmField val selectedTheme: LiveData<AppTheme> = observeThemeUseCase(Unit)
        .filterIsInstance<Result.Success<AppTheme>>()
        .map { it.value }
        .asLiveData()

    /** Whether the ads settings row shows: only where consent applies. */
    val isNeedShowAdsSettings: LiveData<Boolean> = liveData {
        // Any `Error` result counts as false, so the row stays hidden when the query fails.
        val result = getIsNeedShowAdsSettingsUseCase(Unit)
        emit(result is Result.Success && result.value)
    }

    fun setTheme(theme: AppTheme) {
        // The save runs in `viewModelScope`, so it outlives the fragment's view but is cancelled
        // when the view model is cleared.
        viewModelScope.launch { themeUseCase(theme) }
    }
}
