/*
 * Submit handler for the rating dialog, matching an (Int, String) callback type.
 */
package com.quarozo.cricketquiz.features.learning.ui

import androidx.compose.runtime.MutableState
import com.quarozo.cricketquiz.data.preferences.AppSharedPreference

internal class RatingFeedbackAction(
    private val showRateDialog: MutableState<Boolean>,
) : (Int, String) -> Unit {
    /**
     * Any rating and feedback give the same result: IS_RATING_GIVEN becomes true and the dialog is
     * hidden.
     */
    override fun invoke(rating: Int, feedback: String) {
        AppSharedPreference.IS_RATING_GIVEN = true
        showRateDialog.value = false
    }
}
