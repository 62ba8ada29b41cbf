/*
 * Saves a given Preference through the preference repository as a use case; the dispatcher is only
 * handed to the base class.
 */
package app.preferences

import app.prefs.data.PreferenceRepository
import app.domain.usecase.CoroutineUseCase
import app.model.Preference
import kotlinx.coroutines.CoroutineDispatcher

open class SavePreferenceUseCase(
    private val preferenceRepository: PreferenceRepository,
    context: CoroutineDispatcher
) : CoroutineUseCase<Preference, Unit>(context) {

    override suspend fun execute(a: Preference) {
        preferenceRepository.savePreference(a)
    }

}
