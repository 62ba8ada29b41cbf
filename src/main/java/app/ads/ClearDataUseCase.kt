/*
 * Exposes clearing of the consent repository's data as a use case with no input or result.
 */
package app.ads

import app.data.consent.ConsentRepository
import app.domain.usecase.CoroutineUseCase
import kotlinx.coroutines.CoroutineDispatcher

open class ClearDataUseCase(
    private val repository: ConsentRepository,
    context: CoroutineDispatcher
) : CoroutineUseCase<Unit, Unit>(context) {

    override suspend fun execute(a: Unit) {
        repository.clearData()
    }

}
