/*
 * Shows a full-screen white Daily Quiz intro page with an image, a title, a fixed list of three
 * rules and a Start Quiz button that hands control to a callback. By default the callback
 * navigates to the daily quiz screen through AppRouter. While the page is shown, a system back
 * press routes to the home screen. RuleItem gives every rule line the same spacing and body style.
 */
package com.quarozo.cricketquiz.features.quiz.components

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.quarozo.cricketquiz.R
import com.quarozo.cricketquiz.app.AppRouter
import com.quarozo.cricketquiz.app.Screen
import com.quarozo.cricketquiz.ui.theme.appPrimaryColor

/**
 * The default onStartQuiz lets callers omit the argument and still reach DailyQuizScreen. Passing
 * another lambda replaces that navigation entirely, so a caller that needs both must call
 * AppRouter itself.
 */
@Composable
fun DailyQuizInstructions(onStartQuiz: () -> Unit = {
    AppRouter.navigateTo(Screen.DailyQuizScreen)
}) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .padding(horizontal = 24.dp, vertical = 32.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The column is aligned to the Box's center even though the Box's contentAlignment is
        // TopStart, so the content sits in the middle of the padded area. Arrangement.Top only
        // stacks the children from the column's own top.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier.align(Alignment.Center)
        ) {
            Image(
                painter = painterResource(R.drawable.square_512),
                contentDescription = "Daily Quiz",
                modifier = Modifier
                    .height(160.dp)
                    .width(160.dp)
            )

            Spacer(modifier = Modifier.height(24.dp))

            Text(
                text = "Daily Quiz",
                style = MaterialTheme.typography.h4.copy(
                    color = appPrimaryColor,
                    fontSize = 28.sp,
                    fontWeight = FontWeight.Bold,
                ),
                textAlign = TextAlign.Center
            )

            Spacer(modifier = Modifier.height(16.dp))

            Text(
                text = "Rules & Guidelines",
                modifier = Modifier.padding(bottom = 8.dp),
                style = MaterialTheme.typography.subtitle1.copy(
                    color = Color(0xFF252323),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.SemiBold
                )
            )

            // Rules list
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp)
            ) {
                // The bullet is part of each string, and RuleItem adds no marker, so a new rule
                // needs its own "• " prefix to match the others.
                RuleItem("• Each correct answer earns you coins and streaks.")
                RuleItem("• No negative marking for wrong answers.")
                RuleItem("• Results will be shown at the end.")
            }

            Spacer(modifier = Modifier.height(32.dp))

            // RoundedCornerShape(30) is a percentage of the shorter side, so with the 56dp height
            // each corner radius is about 16.8dp. fillMaxWidth makes the button as wide as the
            // padded screen area.
            Button(
                onClick = onStartQuiz,
                modifier = Modifier
                    .height(56.dp)
                    .fillMaxWidth(),
                shape = RoundedCornerShape(30),
                colors = ButtonDefaults.buttonColors(
                    backgroundColor = appPrimaryColor
                ),
            ) {
                Text(
                    "Start Quiz",
                    style = MaterialTheme.typography.button.copy(
                        color = Color.White,
                        fontSize = 18.sp
                    ),
                )
            }
        }

        // BackHandler intercepts the system back press only while this composable is in
        // composition. It always navigates to HomeScreen rather than popping to whatever screen
        // came before.
        BackHandler {
            AppRouter.navigateTo(Screen.HomeScreen)
        }
    }
}

/**
 * The 2dp vertical padding on each item adds up to 4dp between consecutive rules.
 */
@Composable
private fun RuleItem(text: String) {
    Text(
        text,
        modifier = Modifier.padding(vertical = 2.dp),
        style = MaterialTheme.typography.body2.copy(
            color = Color.DarkGray,
            fontSize = 15.sp
        ),
    )
}
