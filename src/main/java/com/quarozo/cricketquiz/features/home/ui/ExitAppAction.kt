/*
 * Back-handler callback that hides the exit dialog, logs the exit click through the view model,
 * then ends the process.
 */
package com.quarozo.cricketquiz.features.home.ui

import androidx.compose.runtime.MutableState
import com.quarozo.cricketquiz.features.home.viewmodel.HomeViewModel
import kotlin.system.exitProcess

class ExitAppAction(val showExitDialog: MutableState<Boolean>,val homeViewModel: HomeViewModel) : () -> Unit {

    override fun invoke() {
        showExitDialog.value = false
        homeViewModel.storeEvent("exit_app", "click", "back_handler")
        // Nothing after this call runs, so the dialog reset and event call must come before it.
        exitProcess(0) // Exit the app
    }
}
