/*
 * Shows a feedback form with a text field and a send button. Text can be submitted by pressing the
 * keyboard's Done key or by tapping the button. Both paths pass the text to
 * HomeViewModel.storeFeedback, wait 1200 ms, clear the field and show a thank-you toast. The two
 * `remember`ed values, the text and the sending flag, are shared by both paths and drive the
 * field, the button's enabled state, its colour and its label.
 */
package com.quarozo.cricketquiz.features.home.components

import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quarozo.cricketquiz.features.home.viewmodel.HomeViewModel
import com.quarozo.cricketquiz.ui.theme.appPrimaryColor
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The hint is shown only as placeholder text while the field is empty.
 */
@Composable
fun StylishFeedbackInput(
    hint: String = "Write your feedback...",
    modifier: Modifier = Modifier,
    homeViewModel: HomeViewModel
) {
    // Holds the typed text; whether it is blank after trimming decides whether the button is
    // enabled and which background colour it gets.
    var feedback by remember { mutableStateOf("") }
    // Blocks a second submission during the 1200 ms wait and switches the button label to
    // "Sending...".
    var isSending by remember { mutableStateOf(false) }

    val context = LocalContext.current
    // The scope is tied to this composable, so if it leaves the composition mid-wait the coroutine
    // is cancelled and the clearing and toast do not run.
    val coroutineScope = rememberCoroutineScope()

    Column(
        modifier = modifier
            .fillMaxWidth()
            .imePadding(), // avoid hidden by keyboard
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // stylish heading
        Text(
            text = "We love your feedback",
            modifier = Modifier
                .padding(bottom = 16.dp),
            color = Color(0xFF5E5C5C),
            fontSize = 22.sp,
            fontWeight = FontWeight.Bold
        )

        // stylish box for text field
        OutlinedTextField(
            value = feedback,
            onValueChange = { feedback = it },
            modifier = Modifier
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(14.dp)),
            textStyle = LocalTextStyle.current.copy(color = Color(0xFF232323)),
            placeholder = {
                Text(
                    text = hint,
                    color = Color.Gray
                )
            },
            keyboardOptions = KeyboardOptions.Default.copy(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(
                onDone = {
                    if (feedback.trim().isNotEmpty() && !isSending) {
                        // Done submits only when the trimmed text is non-empty and nothing is
                        // sending, mirroring the button's `enabled` rule.
                        coroutineScope.launch {
                            isSending = true
                            // The text is stored as typed: "  great " passes the trimmed check and
                            // is saved with its spaces.
                            homeViewModel.storeFeedback(feedback)
                            // Keeps the "Sending..." state visible for 1200 ms after storeFeedback
                            // returns.
                            delay(1200)
                            isSending = false
                            // Clearing the text makes it blank, which disables the button and
                            // turns it grey until new text is typed.
                            feedback = ""
                            Toast.makeText(context, "Thank you for your feedback!", Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            ),
            maxLines = 5,
            shape = RoundedCornerShape(14.dp)
        )

        Spacer(modifier = Modifier.height(12.dp))

        // onClick can fire only while enabled; setting the flag before launching disables the
        // button on the next recomposition.
        Button(
            onClick = {
                isSending = true
                coroutineScope.launch {
                    // Store feedback
                    homeViewModel.storeFeedback(feedback)
                    delay(1200)
                    isSending = false
                    feedback = ""
                    Toast.makeText(context, "Thank you for your feedback!", Toast.LENGTH_SHORT).show()
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 6.dp),
            enabled = feedback.trim().isNotEmpty() && !isSending,
            shape = RoundedCornerShape(30),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = if (feedback.trim().isEmpty()) Color(0xFFE6E9F0) else appPrimaryColor
            )
        ) {
            // The label reads "Sending..." while isSending is true, and "Send" otherwise.
            Text(
                if (isSending) "Sending..." else "Send",
                color = Color.White
            )
        }
    }
}
