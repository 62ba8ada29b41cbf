package app.checkui

import app.domain.Result
import com.zenvorix.usb.otg.checker.presentation.check.USBOTGCheckViewModel
import kotlinx.coroutines.CoroutineScope

/**
 * Runs the USB OTG check and publishes its answer as usbOTGCompatible.
 */
class StartScanCoroutine(
    private val viewModel: USBOTGCheckViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = viewModel.checkUseCase(Unit)
        if (result is Result.Success) viewModel.usbOTGCompatible.value = result.value
    }
}
