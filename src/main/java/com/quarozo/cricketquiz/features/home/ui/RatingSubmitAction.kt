package com.quarozo.cricketquiz.features.home.ui

import androidx.compose.runtime.MutableState
import com.quarozo.cricketquiz.data.preferences.AppSharedPreference

/**
 * Called once the user submits a rating from the rating dialog.
 * Stores the rating and the time it was given, then closes the dialog.
 */
class RatingSubmitAction(
    private val showRateDialog: MutableState<Boolean>
) : (Int, String) -> Unit {

    override fun invoke(rating: Int, label: String) {
        AppSharedPreference.IS_RATING_GIVEN = true
        AppSharedPreference.LATEST_CUSTOM_RATING = rating
        // Wall-clock epoch milliseconds, so the stored time shifts if the device clock changes.
        AppSharedPreference.LATEST_CUSTOM_RATING_TIME = System.currentTimeMillis()
        // Closes only after all three values are written.
        showRateDialog.value = false
    }
}
