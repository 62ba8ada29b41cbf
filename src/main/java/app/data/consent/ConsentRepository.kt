package app.data.consent

import app.result.SettingsResult
import com.google.ads.consent.ConsentStatus
import kotlinx.coroutines.flow.Flow
import launch.LaunchState

interface ConsentRepository {
    /** Every launch state, from the latest check on; it never completes. */
    val launchState: Flow<LaunchState>

    /** Runs the launch check. */
    suspend fun loadAd()

    /** Runs the launch check again. */
    suspend fun restartAd()

    /** Stores the consent given and completes the launch. */
    suspend fun updateConsent(status: ConsentStatus)

    /** Forgets the stored consent, so that it is asked again. */
    suspend fun clearData()

    /** Whether consent applies here, so that the ads settings are shown. */
    suspend fun getIsNeedShowAdsSettings(): SettingsResult<Boolean>

    /** Starts ads for the stored consent. */
    suspend fun initAd()
}
