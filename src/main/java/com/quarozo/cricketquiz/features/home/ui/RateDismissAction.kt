package com.quarozo.cricketquiz.features.home.ui

import androidx.compose.runtime.MutableState
import com.quarozo.cricketquiz.data.preferences.AppSharedPreference
import com.quarozo.cricketquiz.features.home.viewmodel.HomeViewModel

/**
 * Callback for dismissing the rating dialog.
 * Closes the dialog, marks the rating as given and logs the dismissal.
 */
class RateDismissAction(
    val showRateDialog: MutableState<Boolean>,
    val homeViewModel: HomeViewModel
) : () -> Unit {

    override fun invoke() {
        showRateDialog.value = false
        // Dismissing sets the same flag that submitting does, so a dismissed dialog is treated
        // like a given rating.
        AppSharedPreference.IS_RATING_GIVEN = true
        homeViewModel.storeEvent("rating_dialog", "click", "dismissed")
    }
}
