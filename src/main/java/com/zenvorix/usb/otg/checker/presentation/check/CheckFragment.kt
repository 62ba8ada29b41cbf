/*
 * Check screen that connects `USBOTGCheckViewModel`'s LiveData to the view for as long as the view
 * exists. Each state LiveData gets its own `CheckStateObserver`, told apart by an index, and the
 * settings event is turned into navigation once per event. View listeners are set up in a
 * coroutine on the view's lifecycle scope.
 */
package com.zenvorix.usb.otg.checker.presentation.check

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.checkui.CheckStateObserver
import app.checkui.HiltFragmentBase
import app.checkui.InitViewListenersCoroutine
import app.checkui.SettingsNavigationAction
import com.zenvorix.usb.otg.checker.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CheckFragment : HiltFragmentBase(R.layout.fragment_check) {

    val viewModel: USBOTGCheckViewModel by viewModels()

    /**
     * Looks up the current view, so it returns null before the view is created or after it is
     * destroyed.
     */
    fun findCachedViewById(id: Int): View? = view?.findViewById(id)

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The coroutine object is cast to a receiver function so it can run as the launch block;
        // it is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch(
            block = InitViewListenersCoroutine(this, null) as suspend CoroutineScope.() -> Unit
        )
        // Observers are tied to the view's lifecycle, so a recreated view adds new ones instead of
        // stacking on old ones.
        viewModel.usbOTGCompatible.observe(viewLifecycleOwner, CheckStateObserver(this, 0))
        viewModel.scanState.observe(viewLifecycleOwner, CheckStateObserver(this, 1))
        viewModel.transitionState.observe(viewLifecycleOwner, CheckStateObserver(this, 2))
        // Navigation happens only the first time an event is delivered, so a redelivered event
        // does not open settings again.
        viewModel.settingsEvent.observe(viewLifecycleOwner) { event ->
            event.getContentIfNotHandled()?.let { SettingsNavigationAction(this).invoke(it) }
        }
    }

    companion object {
        const val companion = 0
    }
}
