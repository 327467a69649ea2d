/*
 * Draws a countdown bar for a single quiz question. The bar fills in proportion to the seconds
 * left and changes color as time runs out. An outer tinted track holds an inner fill bar whose
 * width fraction is the ratio of remaining to total seconds.
 */
package com.quarozo.cricketquiz.features.quiz.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Holds no timer state of its own, so the caller must pass a new secondsLeft on each tick to move
 * the bar. For example, 4 of 10 seconds gives a progress of 0.4 and the yellow color, since 4 is
 * above 3 but at most 6.
 */
@Composable
fun SingleQuestionTimerBar(
    secondsLeft: Int,
    totalSeconds: Int = 10
) {
    // Calculate progress fraction (0.0 to 1.0)
    val progress = secondsLeft.toFloat() / totalSeconds.toFloat()

    // Simple color mapping based on time left
    val progressColor = when {
        // The thresholds compare raw seconds, so they do not scale with totalSeconds.
        secondsLeft <= 3 -> Color(0xFFF64E4E) // red
        // Applies only when secondsLeft is 4, 5 or 6.
        secondsLeft <= 6 -> Color(0xFFF5A623) // yellow
        else -> Color(0xFF4C8056)             // green
    }

    // Outer container (background bar)
    Surface(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 10.dp, end = 16.dp, bottom = 4.dp),
        color = Color.Transparent
    ) {
        // The track fades from a 60% alpha tint to white. TopStart alignment keeps the inner fill
        // pinned to the start edge, so the fill shrinks toward it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    brush = Brush.horizontalGradient(
                        listOf(
                            progressColor.copy(alpha = 0.6f),
                            Color.White
                        )
                    ),
                    shape = RoundedCornerShape(12.dp)
                )
                .height(24.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Inner progress bar
            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .fillMaxWidth(progress)
                    .background(
                        brush = Brush.horizontalGradient(
                            listOf(
                                progressColor,
                                progressColor.copy(alpha = 0.4f)
                            )
                        ),
                        shape = RoundedCornerShape(18.dp)
                    )
            )
        }
    }
}
