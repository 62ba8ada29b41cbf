/*
 * Hands the repository's theme stream back unchanged as the use case's result; the dispatcher is
 * only passed on to `FlowUseCase`.
 */
package app.preferences

import app.domain.Result
import app.domain.usecase.FlowUseCase
import app.prefs.data.PreferenceRepository
import app.prefs.model.AppTheme
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow

/**
 * The stored theme, and each later change of it.
 */
class ObserveThemeUseCase(
    private val preferenceRepository: PreferenceRepository,
    context: CoroutineDispatcher
) : FlowUseCase<Unit, AppTheme>(context) {

    /**
     * Errors from the repository reach the collector too; `SettingsViewModel` keeps only the
     * successes.
     */
    override fun execute(p: Unit): Flow<Result<AppTheme>> = preferenceRepository.observeTheme()
}
