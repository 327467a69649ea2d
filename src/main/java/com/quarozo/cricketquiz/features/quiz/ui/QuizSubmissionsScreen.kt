/*
 * Shows the quiz submissions saved on the device as a scrollable list of cards, or an empty-state
 * component when there are none. QuizSubmissionsScreen fetches the results through
 * QuizSubmissionsConfig using the current Context. It passes each result to SubmissionCardV2,
 * which shows the quiz name, the score, an optional relative time and an accuracy percentage.
 * Pressing back from this screen always routes to the home screen through AppRouter.
 */
package com.quarozo.cricketquiz.features.quiz.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material3.Card
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.quarozo.cricketquiz.R
import com.quarozo.cricketquiz.app.AppRouter
import com.quarozo.cricketquiz.app.Screen
import com.quarozo.cricketquiz.features.common.components.Height
import com.quarozo.cricketquiz.features.common.components.PageHeader
import com.quarozo.cricketquiz.features.quiz.components.NoQuizSubmissionsComponent
import com.quarozo.cricketquiz.utils.common.QuizSubmissionModel
import com.quarozo.cricketquiz.utils.common.QuizSubmissionsConfig
import com.quarozo.cricketquiz.utils.common.TimeUtils

/**
 * Top-level screen composable: a header, then either the empty state or the results list, with
 * back navigation overridden.
 */
@Composable
fun QuizSubmissionsScreen() {

    val context = LocalContext.current


    // Results are fetched directly in the composable body, not wrapped in remember, so the lookup
    // runs again on every recomposition of this function.
    val quizResults = QuizSubmissionsConfig
        .getQuizResults(context)

    Scaffold {

        Column(

            modifier = Modifier,

            verticalArrangement = Arrangement.Top,

            horizontalAlignment = Alignment.Start
        ) {

            PageHeader(
                stringResource(R.string.recent_submissions)
            )

            10.Height()

            // An empty list shows NoQuizSubmissionsComponent in place of the LazyColumn, so the
            // list is only built when there is at least one result.
            if (quizResults.isEmpty()) {

                NoQuizSubmissionsComponent()

            } else {

                LazyColumn(

                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            MaterialTheme
                                .colors
                                .background
                        )
                ) {

                    // One card is emitted per result, in the order getQuizResults returns them;
                    // nothing here sorts or filters the list.
                    items(quizResults) {

                        SubmissionCardV2(it)
                    }
                }
            }

            100.Height()
        }

        // While this screen is composed, the system back press is intercepted and always navigates
        // to HomeScreen instead of popping to whatever came before.
        BackHandler {

            AppRouter.navigateTo(
                Screen.HomeScreen
            )
        }
    }
}

/**
 * Renders a single submission as a white, bordered, rounded card with a fixed icon on the left and
 * the text details on the right.
 */
@Composable
fun SubmissionCardV2(
    result: QuizSubmissionModel
) {

    // The same value sets both the corner radius and the horizontal card margin, so changing it
    // changes both.
    val radius = 16f

    val corners =
        RoundedCornerShape(radius.dp)

    // Padding comes before border and background in the modifier chain, so the border and fill sit
    // inside a 16dp side margin and an 8dp vertical margin, which leaves the gap between stacked
    // cards.
    Card(

        modifier = Modifier
            .fillMaxWidth()

            .padding(
                horizontal = radius.dp,
                vertical = 8.dp
            )

            .border(
                width = 2.dp,
                color = Color(0xFFD9D8D8),
                shape = RoundedCornerShape(radius.dp)
            )

            .background(
                color = Color.White,
                shape = RoundedCornerShape(radius.dp)
            ),

        shape = corners
    ) {

        Row(

            modifier = Modifier
                .fillMaxSize()

                .background(
                    Color.White
                )

                .padding(16.dp),

            horizontalArrangement =
                Arrangement.Start,

            verticalAlignment =
                Alignment.CenterVertically
        ) {

            Box(

                modifier = Modifier
                    .size(42.dp)

                    .background(
                        color = Color.White,
                        shape =
                            RoundedCornerShape(12.dp)
                    ),

                contentAlignment = Alignment.Center
            ) {

                // The bar graph drawable is decorative, so it has no content description; Crop
                // fills the 42dp box and trims any overflow.
                Image(

                    painter = painterResource(R.drawable.bar_graph),

                    contentDescription = null,

                    modifier = Modifier.fillMaxSize(),

                    contentScale = ContentScale.Crop
                )
            }

            Spacer(
                Modifier.width(24.dp)
            )

            // weight(1f) gives the text column all the row width left after the icon and the 24dp
            // spacer.
            Column(

                modifier = Modifier
                    .weight(1f),

                verticalArrangement =
                    Arrangement.Center,

                horizontalAlignment =
                    Alignment.Start
            ) {

                // run lets quiz, correctCount, totalCount and timestamp be read as bare names from
                // the result.
                result.run {

                    Text(

                        text = quiz,

                        color = Color(0xFF202244),

                        fontSize = 18.sp,

                        fontWeight =
                            FontWeight.Bold
                    )

                    Spacer(
                        Modifier.height(3.dp)
                    )

                    Text(

                        text = "Score: " +

                                "$correctCount / $totalCount",

                        color = Color(0xFF6A6D7C),

                        fontSize = 13.sp,

                        fontWeight =
                            FontWeight.Medium
                    )

                    // A timestamp of 0 means no time is shown: both the relative-time line and its
                    // spacer are skipped.
                    if (timestamp != 0L) {

                        Spacer(
                            Modifier.height(3.dp)
                        )

                        Text(

                            text =
                                TimeUtils.fToNow(
                                    timestamp
                                ),

                            color = Color(0xFF6A6D7C),

                            fontSize = 13.sp,

                            fontWeight =
                                FontWeight.Medium
                        )
                    }

                    Spacer(
                        Modifier.height(3.dp)
                    )

                    // Multiplying by 100f first makes the division floating-point, so fractions
                    // survive. For example, 7 correct of 9 gives 700f / 9 = 77.777…, which
                    // displays as 77.78. A totalCount of 0 throws nothing: it yields NaN or
                    // Infinity.
                    val accuracyRaw =
                        correctCount * 100f / totalCount

                    // String.format without a Locale uses the device default, so the decimal
                    // separator can be a comma in some locales.
                    val accuracyFormatted =
                        String.format(
                            "%.2f",
                            accuracyRaw
                        )

                    Text(

                        text =
                            "Accuracy: $accuracyFormatted%",

                        color = Color(0xFF6A6D7C),

                        fontSize = 13.sp,

                        fontWeight =
                            FontWeight.Medium
                    )
                }
            }
        }
    }
}
