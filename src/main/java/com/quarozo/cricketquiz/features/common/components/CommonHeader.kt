/*
 * Draws a full-width page header: a bold gray title and, when enabled, a streak icon with its
 * count on the right. The inner Row splits the width by weights, so the title's slot is sized and
 * placed by the spacers on each side. An optional light-gray border frames the whole Box, and 12
 * dp of vertical padding sets its height around the content.
 */
package com.quarozo.cricketquiz.features.common.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Page header with centered text and optional right streak display
 */
@Composable
fun PageHeader(
    text: String,
    fontSize: TextUnit = 22.sp,
    modifier: Modifier = Modifier,
    showBorder: Boolean = true,
    showStreak: Boolean = false,
    streakValue: Int = 0,
    streakIconRes: Int = 0
) {
    // The caller's modifier comes first, so its settings apply before the full width, border and
    // padding added here.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .then(
                if (showBorder) {
                    // A zero-radius RoundedCornerShape gives square corners.
                    Modifier.border(
                        width = 1.dp,
                        color = Color.LightGray,
                        shape = RoundedCornerShape(0.dp)
                    )
                } else Modifier
            )
            .padding(horizontal = 0.dp, vertical = 12.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The left weight is 0.25 and the title's is 1, so with a 0.25 right side the title
            // takes two thirds of the width out of a total of 1.5.
            Spacer(modifier = Modifier.weight(0.25f))

            // Centered text
            Text(
                text = text,
                modifier = Modifier.weight(1f),
                textAlign = TextAlign.Center, // ✅ always centered
                style = TextStyle(
                    color = Color(0xFF575857),
                    fontSize = fontSize,
                    fontWeight = FontWeight.Bold,
                    letterSpacing = 1.5.sp
                )
            )

            // Right-aligned streak if enabled
            if (showStreak && streakIconRes != 0) {
                // Shown only when the flag is set and an icon id is given. An id of 0 falls to the
                // else branch, since painterResource needs a real resource.
                Row(
                    modifier = Modifier.weight(0.25f),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.End
                ) {
                    Image(
                        painter = painterResource(id = streakIconRes),
                        contentDescription = "Streak",
                        modifier = Modifier
                            .padding(end = 4.dp)
                            .size(24.dp)
                    )
                    Text(
                        text = streakValue.toString(),
                        color = Color(0xFF3D3B3B),
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                // With the streak, the weights are 0.25, 1, 0.25 and 0.05, for a total of 1.55.
                // The right side is 0.30 against the left's 0.25, so the title's slot sits
                // slightly left of true center.
                Spacer(modifier = Modifier.weight(0.05f))
            } else {
                // This matches the left spacer's weight, so without the streak the title is
                // exactly centered.
                Spacer(modifier = Modifier.weight(0.25f))
            }
        }
    }
}
