package app.settings.actions

import com.zenvorix.usb.otg.checker.presentation.settings.SettingsViewModel

class SettingsAdsClickCoroutine(
    private val viewModel: SettingsViewModel
) {

    /**
     * Runs the view model's ads use case once per call.
     */
    suspend operator fun invoke() {
        viewModel.adsUseCase(Unit)
    }
}
