/*
 * Passes a ConsentStatus from the Google consent library straight to the consent repository's
 * update, as a use case without result.
 */
package app.ads

import app.data.consent.ConsentRepository
import app.domain.usecase.CoroutineUseCase
import com.google.ads.consent.ConsentStatus
import kotlinx.coroutines.CoroutineDispatcher

open class UpdateConsentUseCase(
    private val repository: ConsentRepository,
    context: CoroutineDispatcher
) :
    CoroutineUseCase<ConsentStatus, Unit>(context) {
    override suspend fun execute(a: ConsentStatus) {
        repository.updateConsent(a)
    }
}
