/*
 * Exposes ad loading on the consent repository as a use case that takes no input and returns
 * nothing.
 */
package app.ads

import app.data.consent.ConsentRepository
import app.domain.usecase.CoroutineUseCase
import kotlinx.coroutines.CoroutineDispatcher

open class LoadAdUseCase(private val repository: ConsentRepository, context: CoroutineDispatcher) :
    CoroutineUseCase<Unit, Unit>(
        context
    ) {
    override suspend fun execute(a: Unit) {
        repository.loadAd()
    }
}
