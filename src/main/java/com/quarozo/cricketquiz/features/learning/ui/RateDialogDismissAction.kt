/*
 * Dismiss handler for the rating dialog: it hides the dialog and saves a preference flag.
 */
package com.quarozo.cricketquiz.features.learning.ui

import androidx.compose.runtime.MutableState
import com.quarozo.cricketquiz.data.preferences.AppSharedPreference

internal class RateDialogDismissAction(
    private val showRateDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showRateDialog.value = false
        // Dismissing sets the same flag as RatingFeedbackAction.
        AppSharedPreference.IS_RATING_GIVEN = true
    }
}
