/*
 * Turns a stream of launch states into separate LiveData events for onboarding, completion or
 * error, exposes the saved theme as LiveData, and starts ad-related use cases. All work runs in
 * viewModelScope and stops when the view model is cleared. The launch-state collection and the
 * LoadAdUseCase call begin at construction.
 */
package com.zenvorix.usb.otg.checker.presentation

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import common.Event
import app.domain.Result as Resource
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import launch.LaunchState
import theme.AppTheme
import usecase.FlowUseCase
import app.ads.InitAdUseCase
import app.ads.LoadAdUseCase
import app.ads.RestartAdUseCase
import app.ads.UpdateConsentUseCase
import com.google.ads.consent.ConsentStatus

class LaunchViewModel(
    private val themeUseCase: FlowUseCase<Unit, AppTheme>,
    private val initAdUseCase: InitAdUseCase,
    private val restartAdUseCase: RestartAdUseCase,
    private val updateConsentUseCase: UpdateConsentUseCase,
    private val launchStateUseCase: FlowUseCase<Unit, LaunchState>,
    private val checkUSBUsecase: LoadAdUseCase,
) : ViewModel() {

    val onboardingEvent = MutableLiveData<Event<Unit>>()
    val launchCompleteEvent = MutableLiveData<Event<Unit>>()

    val errorEvent = MutableLiveData<Event<Boolean>>()
    private var collectJob: Job? = null

    /**
     * Built with liveData, so the theme flow is collected only while observers are active;
     * non-success results are skipped and a null theme falls back to SYSTEM.
     */
    val themeLiveData = liveData {
        themeUseCase(Unit).collect {
            if (it is Resource.Success) emit(it.value ?: AppTheme.SYSTEM)
        }
    }

    init {
        if (collectJob?.isActive == true) collectJob?.cancel()

        // viewModelScope runs on the main dispatcher, so setValue can be called directly below.
        collectJob = viewModelScope.launch {
            // Only successful results produce an event; other results are dropped.
            launchStateUseCase(Unit).collect { statusResource ->
                if (statusResource is Resource.Success) {
                    // Each state maps to one LiveData; Error forwards its Boolean error as the
                    // payload.
                    when (val status = statusResource.value) {
                        is LaunchState.LaunchComplete -> {
                            launchCompleteEvent.setValue(
                                Event(Unit)
                            )
                        }

                        is LaunchState.Onboarding -> {
                            onboardingEvent.setValue(Event(Unit))
                        }

                        is LaunchState.Error -> {
                            errorEvent.setValue(
                                Event(status.error)
                            )
                        }

                    }
                }
            }
        }

        // Runs alongside the launch-state collection rather than after it.
        viewModelScope.launch {
            checkUSBUsecase(Unit)
        }
    }

    /** Starts ads once the launch is complete. */
    fun initAd() {
        // Returns at once; the use case is cancelled if the view model is cleared first.
        viewModelScope.launch { initAdUseCase(Unit) }
    }

    /** Runs the launch check again, after an error. */
    fun restartAd() {
        viewModelScope.launch { restartAdUseCase(Unit) }
    }

    /** Hands the consent given to the repository, which completes the launch. */
    fun updateConsent(status: ConsentStatus) {
        viewModelScope.launch { updateConsentUseCase(status) }
    }

}
