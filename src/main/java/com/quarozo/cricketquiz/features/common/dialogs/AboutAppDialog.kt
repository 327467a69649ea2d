/*
 * A dialog that draws nothing while show is false and otherwise shows the app name and the
 * BuildConfig version name, with a single OK button.
 */
package com.quarozo.cricketquiz.features.common.dialogs

import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.quarozo.cricketquiz.BuildConfig
import com.quarozo.cricketquiz.R

/**
 * Shows the app's name and version, for example "Quiz" and "Version 1.0.01".
 */
@Composable
fun AboutAppDialog(
    show: Boolean,
    onDismiss: () -> Unit,
) {
    // An outside tap and OK both call onDismiss, and the dialog stays open until the caller sets
    // show back to false.
    if (show) {
        AlertDialog(
            onDismissRequest = onDismiss,
            title = { Text(text = stringResource(R.string.about_app), fontWeight = FontWeight.Bold) },
            text = { Text(text = "${stringResource(R.string.app_name)}\nVersion ${BuildConfig.VERSION_NAME}") },
            confirmButton = {
                TextButton(onClick = onDismiss) {
                    Text(text = "OK")
                }
            }
        )
    }
}
