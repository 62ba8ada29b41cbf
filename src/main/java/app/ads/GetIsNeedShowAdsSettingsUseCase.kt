/*
 * Turns the consent repository's answer on whether ads settings must be shown into a plain
 * Boolean, throwing on failure.
 */
package app.ads

import app.data.consent.ConsentRepository
import app.domain.usecase.CoroutineUseCase
import app.result.SettingsResult
import kotlinx.coroutines.CoroutineDispatcher

class GetIsNeedShowAdsSettingsUseCase(
    private val repository: ConsentRepository,
    context: CoroutineDispatcher
) : CoroutineUseCase<Unit, Boolean>(context) {
    override suspend fun execute(p: Unit): Boolean {
        // A Success value is cast to Boolean, a Failure rethrows its error, and any other result
        // raises IllegalStateException.
        return when (val result = repository.getIsNeedShowAdsSettings()) {
            is SettingsResult.Success -> result.value as Boolean
            is SettingsResult.Failure -> throw result.error
            else -> throw IllegalStateException()
        }
    }
}
