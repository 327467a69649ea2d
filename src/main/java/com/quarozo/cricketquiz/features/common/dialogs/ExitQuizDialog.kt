/*
 * A two-button confirmation shown before a running quiz is abandoned; what leaving means is left
 * to onConfirmExit.
 */
package com.quarozo.cricketquiz.features.common.dialogs

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.quarozo.cricketquiz.R

/**
 * Asks before leaving a quiz: Exit runs onConfirmExit, Cancel and outside taps run onDismiss.
 */
@Composable
fun ExitQuizDialog(showDialog: Boolean, onDismiss: () -> Unit, onConfirmExit: () -> Unit) {
    // Nothing is composed while showDialog is false. The buttons only report the choice, and the
    // caller hides the dialog by clearing showDialog.
    if (!showDialog) return
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.exit_quiz)) },
        text = { Text(stringResource(R.string.exit_quiz_text)) },
        confirmButton = { TextButton(onClick = onConfirmExit) { Text(stringResource(R.string.exit)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } }
    )
}
