/*
 * Puts the Home feedback input inside a white rounded dialog, so any screen that holds a
 * HomeViewModel can open it; the input and the sending belong to StylishFeedbackInput.
 */
package com.quarozo.cricketquiz.features.common.dialogs

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.quarozo.cricketquiz.features.home.components.StylishFeedbackInput
import com.quarozo.cricketquiz.features.home.viewmodel.HomeViewModel

/**
 * The feedback box in a dialog; the text is sent through viewmodel's storeFeedback.
 */
@Composable
fun FeatureFeedbackDialog(
    show: Boolean,
    onDismiss: () -> Unit,
    viewmodel: HomeViewModel,
) {
    if (show) {
        // onDismiss is not passed to the input, so the dialog closes only through
        // onDismissRequest, from a back press or an outside tap under Dialog's default properties.
        Dialog(onDismissRequest = onDismiss) {
            Surface(shape = RoundedCornerShape(16.dp), color = Color.White) {
                StylishFeedbackInput(
                    modifier = Modifier.padding(16.dp),
                    homeViewModel = viewmodel
                )
            }
        }
    }
}
