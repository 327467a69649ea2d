/*
 * Shows the end-of-quiz result from a count of correct answers and a question total. The score
 * ratio drives a circular ring, and a coroutine counts the centre number up from zero to the final
 * score. One threshold, isHighScore, picks the heading, colours and closing message. The only way
 * out is the button, which asks AppRouter to move to Screen.HomeScreen; the composable keeps no
 * state beyond its own animation values.
 */
package com.quarozo.cricketquiz.features.quiz.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.quarozo.cricketquiz.app.AppRouter
import com.quarozo.cricketquiz.app.Screen
import kotlinx.coroutines.delay

/**
 * Takes onLaunched so a caller can react once when the screen enters composition; it defaults to
 * doing nothing.
 */
@Composable
fun ResultScreen(
    correctAnswers: Int,
    totalQuestions: Int,
    onLaunched: () -> Unit = {}
) {
    // Keyed on Unit, so onLaunched runs once per entry into composition and not again on
    // recomposition.
    LaunchedEffect(Unit) { onLaunched() }

    // Animates toward correctAnswers divided by totalQuestions over 1200 ms whenever that ratio
    // changes, so 7 of 10 gives a target of 0.7 for the ring.
    val animatedProgress by animateFloatAsState(
        targetValue = correctAnswers.toFloat() / totalQuestions,
        animationSpec = tween(1200, easing = FastOutSlowInEasing),
        label = ""
    )
    // Holds the number shown in the ring centre; remember keeps it across recompositions so the
    // count-up is not reset to 0 each frame.
    val animatedScore = remember { mutableIntStateOf(0) }

    // Count the displayed score up from 0 to the final result
    LaunchedEffect(correctAnswers) {
        // Spreads the count over about 100 ms in total, using integer division. For 8 correct the
        // delay is 100 / 8 = 12 ms, giving 9 steps of about 108 ms. coerceAtLeast(1) keeps a score
        // of 0 from dividing by zero, giving a single 100 ms step.
        val delayMs = (100L / correctAnswers.coerceAtLeast(1))
        // The range includes correctAnswers, so the last value written is the real score. A new
        // correctAnswers cancels this loop and starts it again from 0.
        for (i in 0..correctAnswers) {
            animatedScore.intValue = i
            delay(delayMs)
        }
    }

    // Compares against 40 percent as a Double. For 10 questions the bar is 4.0, so 4 correct
    // counts as high. For 7 questions it is 2.8, so 3 correct are needed.
    val isHighScore = correctAnswers >= (totalQuestions * 0.4)

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF6F6F6)),
        contentAlignment = Alignment.Center
    ) {
        AnimatedVisibility(
            visibleState = remember { MutableTransitionState(false).apply { targetState = true } },
            enter = slideInVertically(initialOffsetY = { -it }) + fadeIn(tween(1000)),
            exit = fadeOut(animationSpec = tween(500))
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.White, RoundedCornerShape(24.dp))
                    .padding(32.dp),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The heading text and colour switch together on isHighScore.
                Text(
                    text = if (isHighScore) "\uD83C\uDF89 Excellent!" else "Quiz Completed!",
                    style = MaterialTheme.typography.h4.copy(
                        fontWeight = FontWeight.Bold,
                        fontSize = 26.sp,
                        color = if (isHighScore) Color(0xFF4C8056) else Color(0xFF252323)
                    ),
                    textAlign = TextAlign.Center
                )

                Spacer(modifier = Modifier.height(18.dp))

                // Stacks the score text on top of the ring so both share the same centre.
                Box(contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(
                        progress = animatedProgress,
                        modifier = Modifier.size(120.dp),
                        color = if (isHighScore) Color(0xFF4C8056) else Color(0xFFF5A623),
                        strokeWidth = 10.dp,
                        strokeCap = StrokeCap.Round,
                    )
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Center
                    ) {
                        // Reads animatedScore on each recomposition, so it shows the running
                        // count, not correctAnswers directly.
                        Text(
                            text = "${animatedScore.intValue}",
                            style = MaterialTheme.typography.h3.copy(
                                fontWeight = FontWeight.Bold,
                                color = if (isHighScore) Color(0xFF4C8056) else Color(0xFF252323),
                                fontSize = 36.sp
                            )
                        )
                        Text(
                            text = "of $totalQuestions",
                            style = MaterialTheme.typography.subtitle1.copy(color = Color.Gray)
                        )
                    }
                }

                Spacer(modifier = Modifier.height(20.dp))

                // Only the lower score branch spells out the exact result; the high score branch
                // shows a fixed message.
                Text(
                    text = if (isHighScore)
                        "Fantastic! Keep it up \uD83D\uDC4F"
                    else
                        "You scored $correctAnswers out of $totalQuestions",
                    style = MaterialTheme.typography.body1.copy(
                        color = Color.DarkGray,
                        fontSize = 16.sp
                    ),
                    textAlign = TextAlign.Center
                )

                Spacer(modifier = Modifier.height(32.dp))

                // Navigation goes through AppRouter instead of a callback, so this screen does not
                // report the click back to its caller.
                Button(
                    onClick = {AppRouter.navigateTo(Screen.HomeScreen)},
                    modifier = Modifier
                        .padding(vertical = 8.dp)
                        .height(56.dp)
                        .width(200.dp),
                    shape = RoundedCornerShape(50),
                    colors = ButtonDefaults.buttonColors(
                        backgroundColor = if (isHighScore) Color(0xFF4C8056) else Color(0xFF252323)
                    )
                ) {
                    // The label reads Play Again, but the click goes to Screen.HomeScreen.
                    Text(
                        text = "Play Again",
                        color = Color.White,
                        fontWeight = FontWeight.SemiBold,
                        fontSize = 16.sp
                    )
                }
            }
        }
    }
}
