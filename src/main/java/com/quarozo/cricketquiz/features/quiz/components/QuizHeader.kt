/*
 * Draws the quiz screen's top bar: a grey 56dp strip with a thin bottom line, showing the question
 * position on the left and the streak and coin counts on the right. All four values come from the
 * caller. The only state kept here is the last settled streak, which drives a short pulse of both
 * icons when the streak rises.
 */
package com.quarozo.cricketquiz.features.quiz.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.quarozo.cricketquiz.R
import com.quarozo.cricketquiz.ui.theme.appPrimaryColor

/**
 * currentQuestionIndex is zero-based and shown plus one. For example, index 0 with 10 questions
 * reads "Q1 of 10". Neither value is range-checked.
 */
@Composable
fun QuizHeader(currentQuestionIndex: Int, totalQuestions: Int, currentStreak: Int,currentCoins:Int) {
    // The streak value the animation last settled on. While currentStreak is above it, the icons
    // target 1.3x. When the 300ms tween ends, the listener catches it up, so the target falls back
    // to 1f and the icons shrink again, giving one pulse per rise. A drop, which does not animate,
    // is caught up at once, so the next rise pulses too.
    val previousStreak = remember { mutableStateOf(currentStreak) }
    if (currentStreak < previousStreak.value) previousStreak.value = currentStreak

    // Scale animation
    val starScale = animateFloatAsState(
        targetValue = if (currentStreak > previousStreak.value) 1.3f else 1f,
        animationSpec = tween(durationMillis = 300),
        finishedListener = {
            previousStreak.value = currentStreak
        }
    )
    Box(contentAlignment = Alignment.Center,
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .background(Color(0xffF1F1F1))
            .drawBehind {
                // Draw a bottom border
                drawLine(
                    color = Color(0xFFC7C5C5),
                    start = Offset(0f, size.height),
                    end = Offset(size.width, size.height),
                    strokeWidth = 0.5.dp.toPx()
                )
            }

    ) {


        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),

            ) {



            // weight(1f) takes all width left after the icon group, which pushes the group against
            // the end padding.
            Text(
                text = "Q${currentQuestionIndex + 1} of $totalQuestions",
                modifier = Modifier.weight(1f),
                color = Color.Black, style = MaterialTheme.typography.h6
            )
            Row (verticalAlignment = Alignment.CenterVertically){
                // ContentScale.Crop keeps the drawable filling its square as the size changes
                // during the pulse.
                Image(
                    painter = painterResource(id = R.drawable.streak),
                    contentDescription = "Streak",
                    modifier = Modifier.size(30.dp*starScale.value),
                    contentScale = ContentScale.Crop)

                Spacer(modifier = Modifier.width(2.dp))
                // The count is shown unformatted, so a large streak widens the group and narrows
                // the weighted question label.
                Text(
                    text = "${currentStreak}",color = appPrimaryColor, style = MaterialTheme.typography.h5.copy(fontWeight = FontWeight.Bold)
                )

                Spacer(modifier = Modifier.width(20.dp))

                // This icon sits beside the coin count but takes the streak-driven scale. It
                // pulses when the streak rises, not when coins change.
                Image(
                    painter = painterResource(id = R.drawable.star_filled),
                    contentDescription = "Streak",
                    modifier = Modifier.size(30.dp*starScale.value),
                    contentScale = ContentScale.Crop)

                // The gap here is 5dp, against 2dp beside the streak icon.
                Spacer(modifier = Modifier.width(5.dp))
                Text(
                    text = "${currentCoins}",color = appPrimaryColor, style = MaterialTheme.typography.h5.copy(fontWeight = FontWeight.Bold)
                )

            }
        }
    }


}
