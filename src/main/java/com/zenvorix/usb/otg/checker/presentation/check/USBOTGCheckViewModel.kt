package com.zenvorix.usb.otg.checker.presentation.check

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.check.UsbOtgCheckUseCase
import event.Event

class USBOTGCheckViewModel(val checkUseCase: UsbOtgCheckUseCase) : ViewModel() {
    /** False once a scan has started: the start views then leave the screen. */
    @JvmField val scanState = MutableLiveData<Boolean>()
    @JvmField val settingsEvent = MutableLiveData<Event<Unit>>()
    @JvmField val resultShown = MutableLiveData<Boolean>()
    @JvmField val usbOTGCompatible = MutableLiveData<Boolean>()
    @JvmField val transitionState = MutableLiveData<Boolean>()
}
