/*
 * Runs `ConsentRepositoryImpl` under Robolectric with a consent-information subclass whose answers
 * are fixed per case: whether consent applies and whether the update fails. Each `launch` builds a
 * fresh repository, runs `loadAd` and reads the state it published. The cases check the no-network
 * error, onboarding and its skipping, the failed-update error, and whether the ads settings show.
 */
package app.consent

import android.content.Context
import android.net.ConnectivityManager
import app.result.SettingsResult
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import launch.LaunchState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The launch check's branches. */
@RunWith(RobolectricTestRunner::class)
class ConsentRepositoryImplTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * The shadow of this connectivity manager lets a case remove the active network.
     */
    private val connectivity = context.getSystemService(ConnectivityManager::class.java)

    /** Consent information as the consent service would answer it: where consent applies, and whether it fails. */
    private class Answers(context: Context, val applies: Boolean, val fails: Boolean) : ConsentInformation(context) {
        override fun isRequestLocationInEeaOrUnknown() = applies

        // A failing case reports the failure at once; otherwise the request goes to the real
        // consent library.
        override fun requestConsentInfoUpdate(publisherIds: Array<String>, listener: ConsentInfoUpdateListener) {
            if (fails) listener.onFailedToUpdateConsentInfo("unreachable") else super.requestConsentInfoUpdate(publisherIds, listener)
        }
    }

    /**
     * `first()` returns the state `loadAd` already emitted only because the repository's flow
     * replays one value; without replay it would wait forever.
     */
    private fun launch(applies: Boolean = true, fails: Boolean = false): Pair<ConsentRepositoryImpl, LaunchState> {
        val repository = ConsentRepositoryImpl(Answers(context, applies, fails), arrayOf("pub-0"), connectivity)
        return runBlocking {
            repository.loadAd()
            repository to repository.launchState.first()
        }
    }

    @Test
    fun noNetworkIsAnErrorBeforeAnythingIsAsked() {
        // With no network info, `loadAd` returns `Error(true)` before the consent library is
        // asked.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        assertEquals(LaunchState.Error(true), launch().second)
    }

    @Test
    fun consentIsAskedOnlyWhereItAppliesAndIsStillUnknown() {
        assertEquals(LaunchState.Onboarding, launch(applies = true).second)
        // The same unknown status completes the launch when consent does not apply.
        assertEquals(LaunchState.LaunchComplete, launch(applies = false).second)

        // A stored `NON_PERSONALIZED` status is expected to carry over to a new repository built
        // on the same context, so that launch completes.
        val (repository, _) = launch(applies = true)
        runBlocking { repository.updateConsent(ConsentStatus.NON_PERSONALIZED) }
        assertEquals(LaunchState.LaunchComplete, launch(applies = true).second)
        // `clearData` resets the status and reruns the check, so the replayed state on the first
        // repository becomes Onboarding again.
        runBlocking { repository.clearData() }
        assertEquals(LaunchState.Onboarding, runBlocking { repository.launchState.first() })
    }

    @Test
    fun aFailedUpdateIsAnErrorThatIsNotTheNetworks() {
        // A failed update maps to `Error(false)`, which the activity shows as a consent-update
        // error.
        assertEquals(LaunchState.Error(false), launch(fails = true).second)
    }

    @Test
    fun adsSettingsShowWhereConsentApplies() {
        // The query result comes straight from the location answer: true where consent applies,
        // false elsewhere.
        assertEquals(SettingsResult.Success(true), runBlocking { launch(applies = true).first.getIsNeedShowAdsSettings() })
        assertEquals(SettingsResult.Success(false), runBlocking { launch(applies = false).first.getIsNeedShowAdsSettings() })
    }
}
