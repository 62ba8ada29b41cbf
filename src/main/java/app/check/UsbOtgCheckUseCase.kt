package app.check

import android.content.pm.PackageManager
import app.domain.usecase.CoroutineUseCase
import app.system.PackageManagerWrapper
import kotlinx.coroutines.CoroutineDispatcher

/**
 * USB OTG is supported where the device can be a USB host.
 */
class UsbOtgCheckUseCase(
    private val packageManagerWrapper: PackageManagerWrapper,
    context: CoroutineDispatcher
) : CoroutineUseCase<Unit, Boolean>(context) {

    override suspend fun execute(p: Unit): Boolean =
        packageManagerWrapper.hasSystemFeature(PackageManager.FEATURE_USB_HOST)
}
