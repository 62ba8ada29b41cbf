/*
 * Exposes restarting ads through the consent repository as a use case that takes no input and
 * returns nothing.
 */
package app.ads

import app.data.consent.ConsentRepository
import app.domain.usecase.CoroutineUseCase
import kotlinx.coroutines.CoroutineDispatcher

class RestartAdUseCase(private val repository: ConsentRepository, context: CoroutineDispatcher) :
    CoroutineUseCase<Unit, Unit>(
        context
    ) {
    override suspend fun execute(a: Unit) {
        repository.restartAd()
    }
}
