package app.settings.actions

import com.zenvorix.usb.otg.checker.presentation.settings.SettingsViewModel
import theme.AppTheme

class SetThemeCoroutine(
    private val viewModel: SettingsViewModel,
    private val theme: AppTheme
) {
    /**
     * Each call reapplies the theme fixed at construction.
     */
    suspend operator fun invoke() {
        viewModel.themeUseCase(theme)
    }
}
