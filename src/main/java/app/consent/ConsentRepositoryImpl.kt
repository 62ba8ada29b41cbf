/*
 * Runs the launch check against the consent library and publishes each outcome on a shared flow
 * that replays the latest state. `loadAd` checks the network first, then suspends until the
 * consent update answers, and maps that answer to an error, onboarding or a completed launch.
 * `restartAd` and `clearData` both end by running `loadAd`, while `updateConsent` completes the
 * launch at once. `personalizedAds` is only set by `initAd`.
 */
package app.consent

import android.net.ConnectivityManager
import app.data.consent.ConsentRepository
import app.result.SettingsResult
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.suspendCancellableCoroutine
import launch.LaunchState

class ConsentRepositoryImpl(
    private val consentInformation: ConsentInformation,
    private val publisherIds: Array<String>,
    private val connectivityManager: ConnectivityManager,
) : ConsentRepository {

    // Replays the latest state to a new collector; a repeated state is sent again.
    private val state = MutableSharedFlow<LaunchState>(replay = 1)

    /**
     * The flow is exposed read-only, so only this class emits launch states.
     */
    override val launchState: Flow<LaunchState> = state

    /** Whether ads are personalised, once initAd has run; null before. */
    var personalizedAds: Boolean? = null
        private set

    override suspend fun loadAd() {
        // With no active network, or one that is not connected, the state is `Error(true)` and the
        // consent library is never asked.
        @Suppress("DEPRECATION")
        if (connectivityManager.activeNetworkInfo?.isConnected != true) {
            state.emit(LaunchState.Error(true))
            return
        }
        // The listener callback becomes a suspending result: an update yields its status, and a
        // failure resumes with null.
        val status = suspendCancellableCoroutine { continuation ->
            consentInformation.requestConsentInfoUpdate(publisherIds, object : ConsentInfoUpdateListener {
                override fun onConsentInfoUpdated(consentStatus: ConsentStatus) = continuation.resume(consentStatus)
                override fun onFailedToUpdateConsentInfo(reason: String?) = continuation.resume(null)
            })
        }
        state.emit(
            when {
                status == null -> LaunchState.Error(false)
                // Onboarding needs both an `UNKNOWN` status and a location inside the area or
                // unknown; an `UNKNOWN` status elsewhere completes the launch.
                status == ConsentStatus.UNKNOWN && consentInformation.isRequestLocationInEeaOrUnknown ->
                    LaunchState.Onboarding
                else -> LaunchState.LaunchComplete
            }
        )
    }

    override suspend fun restartAd() = loadAd()

    override suspend fun updateConsent(status: ConsentStatus) {
        consentInformation.consentStatus = status
        state.emit(LaunchState.LaunchComplete)
    }

    override suspend fun clearData() {
        // Resetting the status to `UNKNOWN` makes the following `loadAd` reach Onboarding wherever
        // consent applies.
        consentInformation.consentStatus = ConsentStatus.UNKNOWN
        loadAd()
    }

    /**
     * An exception from the location query comes back as a `Failure` instead of reaching the
     * caller.
     */
    override suspend fun getIsNeedShowAdsSettings(): SettingsResult<Boolean> = try {
        SettingsResult.Success(consentInformation.isRequestLocationInEeaOrUnknown)
    } catch (e: Exception) {
        SettingsResult.Failure(e)
    }

    override suspend fun initAd() {
        // Ads are personalised when the user chose that, or when the location query says consent
        // does not apply.
        personalizedAds = consentInformation.consentStatus == ConsentStatus.PERSONALIZED ||
            !consentInformation.isRequestLocationInEeaOrUnknown
    }
}
