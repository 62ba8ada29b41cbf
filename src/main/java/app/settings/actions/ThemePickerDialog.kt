/*
 * Shows a single-choice list of themes and keeps its checked row in step with a view model shared
 * with the host activity. Theme options and the current theme arrive through LiveData observers
 * registered in onCreate. The adapter those observers fill is built in onCreateDialog, and row
 * clicks go to a ThemeDialogListener built with this dialog.
 */
package app.settings.actions

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zenvorix.usb.otg.checker.R
import com.zenvorix.usb.otg.checker.presentation.settings.SettingsViewModel
import dagger.hilt.android.AndroidEntryPoint
import theme.AppTheme

/**
 * Dialog that lets the user pick an [AppTheme].
 */
@AndroidEntryPoint
class ThemePickerDialog : HiltSettingsDialogFragment() {

    lateinit var themeAdapter: ArrayAdapter<ThemeItem>

    /**
     * Scoped to the activity, so the dialog reads and writes the same settings state as the screen
     * that opened it.
     */
    val viewModel: SettingsViewModel by viewModels({ requireActivity() })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // LiveData delivers only once this fragment is started, after onCreateDialog has assigned
        // the lateinit themeAdapter.
        viewModel.themeOptions.observe(this) {
            ThemeObserver(this, 0).onChanged(it)
        }

        viewModel.selectedTheme.observe(this) {
            it ?: return@observe
            setCheckedTheme(it)
        }

    }

    override fun onDestroyView() {

        super.onDestroyView()

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        themeAdapter = ArrayAdapter(
            requireContext(),
            android.R.layout.simple_list_item_single_choice
        )
        return MaterialAlertDialogBuilder(requireContext()).apply {
            setTitle(R.string.choose_theme)
            // Row 0 starts checked; setCheckedTheme moves the mark once selectedTheme delivers a
            // value.
            setSingleChoiceItems(
                themeAdapter,
                0,
                app.settings.actions.ThemeDialogListener(this@ThemePickerDialog)
            )
        }.create()
    }

    /**
     * Compares each current item's theme with equals; with three items and a match at index 2, row
     * 2 is checked.
     */
    fun setCheckedTheme(theme: AppTheme?) {
        // -1 when the theme is not among the adapter's items
        val pos = (0 until themeAdapter.count).firstOrNull {
            themeAdapter.getItem(it)?.theme == theme
        } ?: -1

        (dialog as AlertDialog).listView.setItemChecked(pos, true)
    }

    /**
     * Skips clicks on an index with no item; otherwise sends that row's theme to the view model.
     */
    private inner class ThemeDialogListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            val item = themeAdapter.getItem(which) ?: return
            viewModel.setTheme(item.theme)
        }
    }

    data class ThemeItem(
        @JvmField val theme: AppTheme,
        val label: String
    ) {
        /**
         * ArrayAdapter renders each row from toString, so the label is what the list shows.
         */
        override fun toString(): String = label
    }

    companion object {
        const val defaultFlag = 0
    }

}
