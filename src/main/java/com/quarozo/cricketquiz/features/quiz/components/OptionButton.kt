/*
 * Draws one quiz answer choice as a full-width pill row coloured by the answer state; taps reach
 * onClick until the answer is locked, after which the colours reveal the result.
 */
package com.quarozo.cricketquiz.features.quiz.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun OptionButton(
    optionText: String,
    isSelected: Boolean,
    isCorrect: Boolean,
    isAnswerLocked: Boolean,
    onClick: () -> Unit
) {
    // Branch order matters: once locked, a correct option is green whether or not it was picked,
    // and a picked wrong one is red; every unlocked state stays light gray.
    val bgColor =  if (isAnswerLocked && isCorrect) Color(0xFF489E4C) // Correct answer - Green
        else if (isAnswerLocked && isSelected && !isCorrect) Color(0xFFDA4141) // Wrong selection - Red
        else if (isSelected) Color(0xFFF5F5F5) // Highlighted - Light Gray
        else Color(0xFFF5F5F5) // Default - Light Gray

    // When locked, any selected or correct option has a green or red fill from above, so white
    // text only ever sits on those colours.
    val textColor =  if (isAnswerLocked && (isSelected || isCorrect)) Color.White
        else Color.Black

    // The first padding sits outside the pill as spacing between rows, while the last one is
    // inside the clickable area, so taps on the inner margin still count.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp)
            .background(bgColor, shape = RoundedCornerShape(50))
            .border(1.dp, Color.LightGray, shape = RoundedCornerShape(50))
            .clickable(
                indication = null,
                interactionSource = remember { MutableInteractionSource() },
                enabled = !isAnswerLocked
            ) { onClick() }
            .padding(horizontal = 16.dp, vertical = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = optionText,
            modifier = Modifier.weight(1f),
            color = textColor
        )
    }
}
