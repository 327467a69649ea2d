/*
 * A two-button confirmation shown before the user leaves the app; the leaving itself is done by
 * the caller's onConfirmDismiss.
 */
package com.quarozo.cricketquiz.features.common.dialogs

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.quarozo.cricketquiz.R

/**
 * Asks before leaving the app: Exit runs onConfirmDismiss, Cancel and outside taps run onDismiss.
 */
@Composable
fun ExitAppDialog(showDialog: Boolean, onDismiss: () -> Unit, onConfirmDismiss: () -> Unit) {
    // Neither button hides the dialog by itself; the caller closes it by clearing showDialog in
    // its callbacks.
    if (!showDialog) return
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.exit)) },
        text = { Text(stringResource(R.string.are_you_sure_you_want_to_exit_the_app)) },
        confirmButton = { TextButton(onClick = onConfirmDismiss) { Text(stringResource(R.string.exit)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } }
    )
}
