/*
 * Packages a theme change as a suspend function value that, when invoked, hands the stored theme
 * to the view model's themeUseCase.
 */
package app.settings.actions

import com.zenvorix.usb.otg.checker.presentation.settings.SettingsViewModel
import theme.AppTheme
import kotlinx.coroutines.CoroutineScope

class SetThemeCoroutine(
    private val viewModel: SettingsViewModel,
    private val theme: AppTheme
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.themeUseCase(theme)
    }
}
