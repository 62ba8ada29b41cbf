/*
 * Exposes ad initialisation on the consent repository as a use case with no input or result,
 * delegating directly.
 */
package app.ads

import app.data.consent.ConsentRepository
import app.domain.usecase.CoroutineUseCase
import kotlinx.coroutines.CoroutineDispatcher

class InitAdUseCase(private val repository: ConsentRepository, context: CoroutineDispatcher) :
    CoroutineUseCase<Unit, Unit>(
        context
    ) {
    override suspend fun execute(a: Unit) {
        repository.initAd()
    }
}
