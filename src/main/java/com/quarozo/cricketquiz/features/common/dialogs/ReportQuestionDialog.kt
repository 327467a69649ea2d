/*
 * A dialog that asks why a question is being reported and passes the typed reason to the caller;
 * the reason is held in state local to the dialog.
 */
package com.quarozo.cricketquiz.features.common.dialogs

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.quarozo.cricketquiz.R

/**
 * Asks for the reason a question is wrong. Submit stays disabled while the reason is blank and
 * passes the reason to onReportSubmit; Cancel and outside taps run onDismiss.
 */
@Composable
fun ReportQuestionDialog(showDialog: Boolean, onDismiss: () -> Unit, onReportSubmit: (String) -> Unit) {
    if (!showDialog) return
    // Remembered after the early return, so hiding the dialog discards the text and each report
    // starts with an empty field.
    val reason = remember { mutableStateOf("") }
    // A reason made only of spaces counts as blank and keeps Submit disabled, while any other
    // reason is passed exactly as typed, surrounding spaces included. Submit does not close the
    // dialog; the caller does that.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Report Question") },
        text = {
            OutlinedTextField(
                value = reason.value,
                onValueChange = { reason.value = it },
                label = { Text("Reason") },
                modifier = Modifier.fillMaxWidth()
            )
        },
        confirmButton = {
            TextButton(
                enabled = reason.value.isNotBlank(),
                onClick = { onReportSubmit(reason.value) }
            ) { Text(stringResource(R.string.submit)) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } }
    )
}
