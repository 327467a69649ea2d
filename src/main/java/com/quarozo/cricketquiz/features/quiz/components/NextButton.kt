/*
 * The wide pill-shaped Next button of the quiz screens; the caller decides when it can be pressed
 * and what pressing it does.
 */
package com.quarozo.cricketquiz.features.quiz.components

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The quiz's Next button; it ignores taps while buttonEnabled is false.
 */
@Composable
fun NextButton(onClick: () -> Unit, modifier: Modifier = Modifier, buttonEnabled: Boolean) {
    // RoundedCornerShape(50) is a percentage, so both ends are fully round at the 56 dp height.
    // While the button is disabled, Material's disabled colours replace the dark background.
    Button(
        onClick = onClick,
        enabled = buttonEnabled,
        modifier = modifier.height(56.dp),
        shape = RoundedCornerShape(50),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Color(0xFF252323)
        )
    ) {
        // The label is fixed text, so every screen that uses this button shows "Next".
        Text(
            text = "Next",
            color = Color.White,
            style = MaterialTheme.typography.button.copy(fontSize = 18.sp)
        )
    }
}
