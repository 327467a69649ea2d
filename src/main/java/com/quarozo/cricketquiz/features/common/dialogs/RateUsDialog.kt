/*
 * A rating dialog with five stars and an optional text. Submit hands both to onRateNow and sends
 * high ratings on to the Play Store page for packageName. The rating and text live in remembered
 * state inside the dialog.
 */
package com.quarozo.cricketquiz.features.common.dialogs

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.quarozo.cricketquiz.R

/**
 * Five stars and an optional text. Submit passes the rating and the text to onRateNow; a rating
 * of 4 or 5 also opens the store listing of packageName.
 */
@Composable
fun RateUsDialog(showDialog: Boolean, onDismiss: () -> Unit, onRateNow: (Int, String) -> Unit, packageName: String) {
    if (!showDialog) return
    // Read during composition, because the Submit click lambda cannot read LocalContext itself.
    val context = LocalContext.current
    // Zero means no star is chosen yet and keeps Submit disabled. These remember calls come after
    // the early return, so hiding the dialog discards the rating and text, and the next opening
    // starts again at zero stars and an empty field.
    val rating = remember { mutableIntStateOf(0) }
    val text = remember { mutableStateOf("") }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.rate_us)) },
        text = {
            Column {
                Text(stringResource(R.string.we_value_your_feedback))
                // Star n is drawn filled when n is at most the rating: with a rating of 3, stars 1
                // to 3 are filled and stars 4 and 5 are empty. Tapping a star sets the rating to
                // that star's number.
                Row(modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp), horizontalArrangement = Arrangement.Center) {
                    (1..5).forEach { star ->
                        Image(
                            painter = painterResource(if (star <= rating.intValue) R.drawable.star_filled else R.drawable.star_unfilled),
                            contentDescription = "Star $star",
                            modifier = Modifier.size(40.dp).padding(4.dp).clickable { rating.intValue = star }
                        )
                    }
                }
                // The text is optional, because Submit's enabled check looks only at the rating;
                // an untouched field reaches onRateNow as an empty string.
                OutlinedTextField(
                    value = text.value,
                    onValueChange = { text.value = it },
                    label = { Text(stringResource(R.string.user_experience_text)) },
                    modifier = Modifier.fillMaxWidth()
                )
            }
        },
        confirmButton = {
            TextButton(
                enabled = rating.intValue > 0,
                onClick = {
                    onRateNow(rating.intValue, text.value)
                    if (rating.intValue >= 4) {
                        // The store opens after onRateNow runs and only for 4 or 5 stars. Submit
                        // does not close the dialog, so onRateNow is where the caller hides it.
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
                    }
                }
            ) { Text(stringResource(R.string.submit)) }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } }
    )
}
