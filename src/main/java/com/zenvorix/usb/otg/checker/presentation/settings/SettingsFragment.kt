/*
 * Settings screen that sets up its listeners in a coroutine and follows two of
 * `SettingsViewModel`'s LiveData on the view's lifecycle. A theme event opens the theme dialog
 * once per event. The ads settings button is shown or hidden as the view model decides.
 */
package com.zenvorix.usb.otg.checker.presentation.settings

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.settings.actions.HiltSettingsFragment
import app.settings.actions.InitViewListenersAction
import app.settings.actions.ShowThemeDialogLambda
import com.zenvorix.usb.otg.checker.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SettingsFragment : HiltSettingsFragment(R.layout.fragment_settings) {

    val viewModel: SettingsViewModel by viewModels()

    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The launch block is cancelled with the view's lifecycle scope when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch(
            block = InitViewListenersAction(this, null) as suspend CoroutineScope.() -> Unit
        )
        // A redelivered event yields null, so the dialog is not opened again after a configuration
        // change.
        viewModel.showThemeEvent.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { ShowThemeDialogLambda(this).invoke(it) }
        }
        // `GONE` removes the button from the layout, so it takes no space where consent does not
        // apply.
        viewModel.isNeedShowAdsSettings.observe(viewLifecycleOwner) { needed ->
            findCachedViewById(R.id.ads_settings_button)?.visibility = if (needed) View.VISIBLE else View.GONE
        }
    }
}
