/*
 * A confirmation dialog for clearing all user data, drawn only while show is true; the clearing
 * itself is left to the caller's onClearData.
 */
package com.quarozo.cricketquiz.features.common.dialogs

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.quarozo.cricketquiz.R

/**
 * Asks before clearing the user's data: Clear calls onClearData, Cancel and outside taps call
 * onDismiss.
 */
@Composable
fun ClearDataDialog(
    show: Boolean,
    onDismiss: () -> Unit,
    onClearData: () -> Unit,
) {
    // When show is false nothing is composed, so the dialog leaves composition entirely.
    if (show) {
        AlertDialog(
            onDismissRequest = onDismiss,
            title = { Text(text = stringResource(R.string.clear_all_data), fontWeight = FontWeight.Bold) },
            text = { Text(text = stringResource(R.string.clear_data_text)) },
            confirmButton = {
                TextButton(onClick = onClearData) {
                    // Clear does not close the dialog itself, so onClearData has to set show to
                    // false as well, or the dialog stays on screen.
                    Text(text = stringResource(R.string.clear))
                }
            },
            dismissButton = {
                TextButton(onClick = onDismiss) {
                    Text(text = stringResource(R.string.cancel))
                }
            }
        )
    }
}
