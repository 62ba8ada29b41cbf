/*
 * Suspend function value that calls the view model's adsUseCase with Unit when invoked; the passed
 * scope is not used.
 */
package app.settings.actions

import com.zenvorix.usb.otg.checker.presentation.settings.SettingsViewModel
import kotlinx.coroutines.CoroutineScope

class SettingsAdsClickCoroutine(
    private val viewModel: SettingsViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.adsUseCase(Unit)
    }
}
