/*
 * Launch activity that drives the start-up from `LaunchViewModel`'s LiveData. The theme stream
 * sets the app-wide night mode, and onboarding asks for consent in a dialog. An error offers a
 * retry, and a completed launch reveals the navigation host and starts ads. Each event is wrapped
 * in an `Event`, so a dialog or `initAd` happens once even when the same event is delivered again
 * to a recreated activity.
 */
package com.zenvorix.usb.otg.checker.presentation

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.ViewModelProvider
import app.di.ActivityBase
import app.prefs.model.AppTheme
import com.google.ads.consent.ConsentStatus
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvorix.usb.otg.checker.R
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The launcher: applies the stored theme, runs the launch flow and then shows the navigation
 * graph, whose first screen is the check screen.
 */
class AppActivity : AppCompatActivity(), GeneratedComponentManager<Any> {

    /**
     * Created on first use, because the manager needs the activity it belongs to.
     */
    private val componentManager by lazy { ActivityComponentManager(this) }

    /**
     * Keeps injection to a single call per activity instance.
     */
    private var injected = false

    val viewModel: LaunchViewModel by viewModels()

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /**
     * Wraps the default factory, so `viewModels()` gets view models built through hilt.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = DefaultViewModelFactories.getActivityFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before `super.onCreate`, which is where fragments from a saved state are
        // restored.
        if (!injected) {
            injected = true
            (generatedComponent() as ActivityBase).injectActivity(this)
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app)
        // Each theme emission sets the night mode for the whole app, for example `DARK` maps to
        // `MODE_NIGHT_YES`.
        viewModel.themeLiveData.observe(this) { AppCompatDelegate.setDefaultNightMode(nightMode(it)) }
        viewModel.launchCompleteEvent.observe(this) { event ->
            // Shown again for an activity recreated after the launch, whose event was handled.
            findViewById<View>(R.id.nav_host_fragment).visibility = View.VISIBLE
            // `initAd` runs only on the first delivery of the completion event.
            event.getContentIfNotHandled() ?: return@observe
            viewModel.initAd()
        }
        viewModel.onboardingEvent.observe(this) { event ->
            event.getContentIfNotHandled() ?: return@observe
            // The dialog cannot be dismissed without a choice, and each button stores the matching
            // consent status.
            MaterialAlertDialogBuilder(this)
                .setTitle(R.string.consent_title)
                .setMessage(R.string.consent_message)
                .setCancelable(false)
                .setPositiveButton(R.string.consent_personalized) { _, _ ->
                    viewModel.updateConsent(ConsentStatus.PERSONALIZED)
                }
                .setNegativeButton(R.string.consent_non_personalized) { _, _ ->
                    viewModel.updateConsent(ConsentStatus.NON_PERSONALIZED)
                }
                .show()
        }
        // A true content picks the no-network message and false the consent-update message; Retry
        // starts the launch check again.
        viewModel.errorEvent.observe(this) { event ->
            val noNetwork = event.getContentIfNotHandled() ?: return@observe
            MaterialAlertDialogBuilder(this)
                .setMessage(if (noNetwork) R.string.error_no_network else R.string.error_consent_update)
                .setCancelable(false)
                .setPositiveButton(R.string.retry) { _, _ -> viewModel.restartAd() }
                .show()
        }
    }

    companion object {
        /**
         * The `when` covers every `AppTheme`, so adding a theme does not compile until it is
         * mapped here.
         */
        fun nightMode(theme: AppTheme): Int = when (theme) {
            AppTheme.SYSTEM -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
            AppTheme.BATTERY_SAVER -> AppCompatDelegate.MODE_NIGHT_AUTO_BATTERY
            AppTheme.LIGHT -> AppCompatDelegate.MODE_NIGHT_NO
            AppTheme.DARK -> AppCompatDelegate.MODE_NIGHT_YES
        }
    }
}
