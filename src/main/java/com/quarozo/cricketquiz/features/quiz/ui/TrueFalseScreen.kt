/*
 * Runs a true/false picture quiz. TrueFalseQuizScreen loads the questions through QuizViewModel,
 * holds all quiz progress as Compose state, and picks between a loader, an empty-state screen, the
 * quiz and the result screen. TrueFalseQuizContent draws the current question and passes answer
 * picks and Next taps back through two callbacks, so the outer composable owns every change. An
 * answer locks the question and updates the session score and the persisted attempt, streak and
 * coin counters; Next then moves on, and after the last question the result screen is shown. The
 * system back press opens an exit dialog instead of leaving.
 */
package com.quarozo.cricketquiz.features.quiz.ui

import android.media.MediaPlayer
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.togetherWith
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import com.quarozo.cricketquiz.R
import com.quarozo.cricketquiz.app.AppRouter
import com.quarozo.cricketquiz.app.Screen
import com.quarozo.cricketquiz.data.models.ImageContentQuestion
import com.quarozo.cricketquiz.data.preferences.AppSharedPreference
import com.quarozo.cricketquiz.features.common.components.CustomLoader
import com.quarozo.cricketquiz.features.common.dialogs.ExitQuizDialog
import com.quarozo.cricketquiz.features.common.dialogs.ReportQuestionDialog
import com.quarozo.cricketquiz.features.home.viewmodel.HomeViewModel
import com.quarozo.cricketquiz.features.quiz.components.NextButton
import com.quarozo.cricketquiz.features.quiz.components.NoQuestionFoundScreen
import com.quarozo.cricketquiz.features.quiz.components.OptionButton
import com.quarozo.cricketquiz.features.quiz.components.QuizHeader
import com.quarozo.cricketquiz.features.quiz.components.ResultScreen
import com.quarozo.cricketquiz.features.quiz.viewmodel.QuizViewModel
import com.quarozo.cricketquiz.utils.common.QuizSubmissionModel
import com.quarozo.cricketquiz.utils.common.QuizSubmissionsConfig
import com.quarozo.cricketquiz.utils.common.vibrateOnWrongAnswer
import kotlin.math.max

/**
 * The screen state is a plain string: "Quiz" shows the question flow and "Result" shows the score.
 * Any other value matches no branch of the when below, so only the exit dialog would be drawn.
 */
@Composable
fun TrueFalseQuizScreen(quizViewModel: QuizViewModel = viewModel(), homeViewModel: HomeViewModel = viewModel()) {
    var screen by remember { mutableStateOf("Quiz") }
    // Zero-based position in questions. Only the Next callback changes it, and that callback never
    // moves it past questions.size - 1.
    val currentQuestionIndex = remember { mutableIntStateOf(0) }
    // Maps a question _id to the option text the user picked. The map is changed in place, not
    // replaced, and it lets a pick be restored when a question is shown again.
    var responses by remember { mutableStateOf(mutableMapOf<String, String>()) }
    // A null value means nothing is picked yet. The value comes from options.indexOf, so it is -1
    // if the text is not among the options.
    var selectedAnswerIndex by remember { mutableStateOf<Int?>(null) }
    // Counts correct answers in this session only, unlike the preference counters that persist
    // across sessions. This count is what ResultScreen shows as the score.
    val correctAnswers = remember { mutableIntStateOf(0) }
    // Chooses the slide direction in TrueFalseQuizContent. "Next" slides the new question in from
    // the right; any other value mirrors that.
    var animationDirection by remember { mutableStateOf("Next") }
    // Becomes true once an answer is picked and false again after Next. It is passed to
    // OptionButton and NextButton, and it also controls when the explanation is shown.
    var isAnswerLocked by remember { mutableStateOf(false) }
    val isLoading by quizViewModel.isLoading.collectAsState()
    val questions by quizViewModel.questions.collectAsState()
    // Keyed on Unit, so it runs once when the screen enters composition and not on recompositions.
    // It fetches the questions and logs an open event with the chosen category name.
    LaunchedEffect(Unit) {
        quizViewModel.getTrueFalseQuestions()
        homeViewModel.storeEvent("true_false_quiz", "open", AppSharedPreference.CHOOSEN_CATEGORY_NAME)
    }
    val context = LocalContext.current
    // Both players are created once and remembered across recompositions. They are released by the
    // DisposableEffect below.
    val correctSound = remember { MediaPlayer.create(context, R.raw.correct1) }
    val wrongSound = remember { MediaPlayer.create(context, R.raw.wrong1) }
    // Header values are seeded from preferences at first composition. The answer callback copies
    // the preference values back into them after each update so the header redraws.
    val currentStreak = remember { mutableIntStateOf(AppSharedPreference.CURRENT_STREAK) }
    val coins = remember { mutableIntStateOf(AppSharedPreference.CORRECT_ATTEMPT) }
    var showExitDialog by remember { mutableStateOf(false) }
    // Hides the dialog, navigates to the quiz options screen and logs the question reached as a
    // 1-based number. For example, index 4 is logged as "at Q5".
    val onConfirmExit = {
        showExitDialog = false;
        AppRouter.navigateTo(Screen.QuizOptionsScreen);homeViewModel.storeEvent("exit_quiz_page",
            "click", "True False - " + AppSharedPreference.CHOOSEN_CATEGORY + " at Q" + (currentQuestionIndex.intValue + 1)) };
    val onDismiss = { showExitDialog = false };

    // Releases both MediaPlayers when the screen leaves composition, so no player outlives it.
    DisposableEffect(Unit) {
        onDispose {
            correctSound.release()
            wrongSound.release()
        }
    }
    // The Box layers the current state's content with ExitQuizDialog drawn on top.
    Box(modifier = Modifier
        .fillMaxSize()
        .background(Color(0xFFF1F1F1)), contentAlignment = Alignment.TopStart) {
        // Loading is checked first, so an empty list during a fetch shows the loader rather than
        // the no-question screen.
        if (isLoading) {
            CustomLoader()
        } else if (questions.isEmpty()) {
           NoQuestionFoundScreen("true_false_quiz");
        } else {
            when {
                screen == "Quiz" -> {
                    if (questions.isNotEmpty()) {
                        Column(modifier = Modifier,
                            verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                              // The header gets the zero-based index, the question total, and the
                              // streak and coin state mirrored from preferences.
                              QuizHeader(currentQuestionIndex.intValue, questions.size, currentStreak.intValue, coins.intValue)
                            // Question

                            Text(
                                text = questions[currentQuestionIndex.intValue].question,
                                modifier = Modifier.padding(16.dp, 8.dp, 8.dp, 0.dp),
                                textAlign = TextAlign.Center,
                                style = MaterialTheme.typography.h3.copy(
                                    fontSize = 28.sp,
                                    fontWeight = FontWeight.Normal
                                )
                            )

                            // The first lambda handles an answer pick and the second handles Next.
                            // Both change only the state declared above.
                            TrueFalseQuizContent(questions, currentQuestionIndex.intValue,
                                selectedAnswerIndex, responses, isAnswerLocked,
                                { questionId, selectedOption, isCorrect ->
                                    responses[questionId] = selectedOption
                                    // Map the chosen option to its index
                                    selectedAnswerIndex =
                                        questions[currentQuestionIndex.intValue].options.indexOf(
                                            selectedOption
                                        )
                                    // Locking here stops further picks on this question until Next
                                    // unlocks it.
                                    isAnswerLocked = true

                                    // On a correct answer, the session count rises, a sound plays,
                                    // and CORRECT_ATTEMPT, TOTAL_ATTEMPTS and CURRENT_STREAK each
                                    // rise by one. MAX_STREAK keeps the larger value: with
                                    // MAX_STREAK 3 and a streak rising from 2 to 3 it stays 3, and
                                    // at a streak of 4 it becomes 4.
                                    if (isCorrect) {
                                        correctAnswers.intValue += 1
                                        correctSound.start() // Play the correct sound
                                        AppSharedPreference.CORRECT_ATTEMPT += 1
                                        AppSharedPreference.TOTAL_ATTEMPTS += 1
                                        AppSharedPreference.CURRENT_STREAK += 1
                                        currentStreak.intValue = AppSharedPreference.CURRENT_STREAK
                                        AppSharedPreference.MAX_STREAK =
                                            max(
                                                AppSharedPreference.MAX_STREAK,
                                                AppSharedPreference.CURRENT_STREAK
                                            )

                                        // Records the per-question result through HomeViewModel,
                                        // with true for a correct answer.
                                        homeViewModel.storeQuestionAccuracy(questionId, true)
                                        // The coin count shown in the header is the all-time
                                        // CORRECT_ATTEMPT total, so each correct answer adds one
                                        // coin.
                                        coins.intValue =
                                            AppSharedPreference.CORRECT_ATTEMPT
                                    } else {
                                        // A wrong answer resets the streak both in preferences and
                                        // in the header state. Coins stay unchanged.
                                        AppSharedPreference.INCORRECT_ATTEMPTS += 1
                                        AppSharedPreference.TOTAL_ATTEMPTS += 1
                                        AppSharedPreference.CURRENT_STREAK = 0 // Reset streak
                                        // A wrong answer gives haptic feedback through the device
                                        // vibrator, and no sound is played.
                                        vibrateOnWrongAnswer(context)
                                        homeViewModel.storeQuestionAccuracy(questionId, false)
                                        currentStreak.intValue = 0
                                    }
                                },
                                {
                                    // Next advances only when a later question exists. For 10
                                    // questions, index 8 moves to 9, and a tap at index 9 switches
                                    // to the Result screen. On advancing, any stored response for
                                    // the new question is turned back into its option index;
                                    // otherwise the selection becomes null.
                                    if (currentQuestionIndex.intValue < questions.size - 1) {
                                        currentQuestionIndex.intValue += 1
                                        selectedAnswerIndex =
                                            responses[questions[currentQuestionIndex.intValue]._id]?.let {
                                                questions[currentQuestionIndex.intValue].options.indexOf(
                                                    it
                                                )
                                            }
                                        // Unlocking lets the newly shown question accept a pick.
                                        isAnswerLocked = false
                                    } else screen = "Result"
                                }, animationDirection, homeViewModel)
                        }
                    }
                }

                // ResultScreen gets the session score and the question count. Its callback logs
                // the score as "correct/total" and stores a submission with the category, score,
                // total and the current time in milliseconds.
                screen == "Result" -> ResultScreen(
                    correctAnswers.intValue, questions.size,
                    {homeViewModel.storeEvent("quiz_result_true_false", "open", AppSharedPreference.CHOOSEN_CATEGORY_NAME +" - Score: ${correctAnswers.intValue}/${questions.size}"); QuizSubmissionsConfig.storeQuizResult(QuizSubmissionModel(AppSharedPreference.CHOOSEN_CATEGORY_NAME, correctAnswers.intValue, questions.size, System.currentTimeMillis())) })
            }
        }
        // Always composed, but visible only while showExitDialog is true. It is drawn outside the
        // when, so it can appear over both the quiz and the result.
        ExitQuizDialog(showExitDialog, onDismiss, onConfirmExit);
    };
    // Takes over the system back press for the whole screen, including the result, and opens the
    // exit dialog instead of leaving.
    BackHandler { showExitDialog = true };

}

/**
 * Draws one question: a Report link, an animated card with image, options and explanation, and a
 * bottom Next button. Apart from the report-dialog flag it keeps no state; every answer value
 * comes in as a parameter and goes out through onAnswerSelected or onNextClicked.
 */
@Composable
fun TrueFalseQuizContent(
    questions: List<ImageContentQuestion>,
    currentQuestionIndex: Int,
    selectedAnswerIndex: Int?,
    responses: Map<String, String>,
    isAnswerLocked: Boolean,
    onAnswerSelected: (String, String, Boolean) -> Unit,
    onNextClicked: () -> Unit,
    animationDirection: String, homeViewModel : HomeViewModel
) {
    // Expects currentQuestionIndex to be within questions; the caller keeps it in range.
    val question = questions[currentQuestionIndex]
    val currentResponse = responses[question._id]
    // A stored response takes priority over the selectedAnswerIndex passed in. For example, a
    // stored "True" with options ["True", "False"] gives index 0.
    val calculatedSelectedAnswerIndex =
        currentResponse?.let { question.options.indexOf(it) } ?: selectedAnswerIndex
    // The report dialog's visibility is local to this composable and is remembered across
    // recompositions.
    var showReportDialog by remember { mutableStateOf(false) }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF1F1F1)),
        contentAlignment = Alignment.TopStart
    ) {
        // The column scrolls, so a long explanation under the image and options stays reachable on
        // small screens.
        Column(
            modifier = Modifier
                .align(Alignment.TopCenter) // Align the whole content to the top
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 0.dp, top = 10.dp, end = 4.dp,
                        bottom = 8.dp
                    ), // Adjust top padding as needed
                horizontalArrangement = Arrangement.End, // Aligns the content to the end (right)
                verticalAlignment = Alignment.Top // Aligns text to the top
            ) {
                Text(
                    text = "Report",
                    modifier = Modifier
                        .clickable { showReportDialog = true } // Opens the report dialog
                        .padding(horizontal = 12.dp, vertical = 4.dp), // Adjust padding as needed
                    color = Color(0xFFE05735), // Orange-red color
                    fontWeight = FontWeight.Bold // Bold font weight
                )
            }

            // Animated Content
            AnimatedContent(
                targetState = question,
                transitionSpec = {
                    if (animationDirection == "Next") {
                        // "Next" slides the new question in from the right and the old one out to
                        // the left. The other branch mirrors this.
                        slideInHorizontally(initialOffsetX = { it }) + fadeIn() togetherWith
                                slideOutHorizontally(targetOffsetX = { -it }) + fadeOut()
                    } else {
                        slideInHorizontally(initialOffsetX = { -it }) + fadeIn() togetherWith
                                slideOutHorizontally(targetOffsetX = { it }) + fadeOut()
                    }
                }, label = ""
            ) { targetQuestion ->
                // Question Content
                Column(
                    modifier = Modifier
                        .align(Alignment.CenterHorizontally) // Center the content horizontally
                        .padding(bottom = 70.dp)
                        .padding(16.dp), // Add padding around the whole content
                    verticalArrangement = Arrangement.Top, // Align content from top
                    horizontalAlignment = Alignment.Start // Align children to the left
                ) {
                    // The image area has a fixed height of 250dp with rounded clipping. The
                    // enclosing column's 70dp bottom padding keeps the content clear of the Next
                    // row overlaid at the bottom.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(250.dp) // Fixed height for consistency
                            .padding(bottom = 16.dp)
                            .clip(RoundedCornerShape(16.dp)), // Apply rounded corners
                        contentAlignment = Alignment.TopStart // Align content at the top of the Box
                    ) {
                        // Coil loads imageURL asynchronously, and Crop fills the fixed box without
                        // letterboxing.
                        AsyncImage(
                            model = targetQuestion.imageURL,
                            contentDescription = null, // Consider adding a description for accessibility
                            modifier = Modifier.fillMaxSize(), // Take up the fixed Box size
                            contentScale = ContentScale.Crop // Crop the image to fill the Box
                        )
                    }
                    // Each option below becomes an OptionButton. Correctness compares the option
                    // text exactly with correctOption, so the texts must match, case included.
                    Spacer(modifier = Modifier.height(16.dp)) // Space between image and options

                    // Options
                    targetQuestion.options.forEachIndexed { index, option ->
                        OptionButton(
                            optionText = option,
                            isSelected = calculatedSelectedAnswerIndex == index,
                            isCorrect = option == targetQuestion.correctOption,
                            isAnswerLocked = isAnswerLocked,
                            onClick = {
                                onAnswerSelected(
                                    targetQuestion._id,
                                    option,
                                    option == targetQuestion.correctOption
                                )
                            }
                        )
                    }

                    // Conditionally show explanation after answering
                    if (isAnswerLocked) {
                        // The explanation appears only once the question is locked by a pick.
                        Column(modifier = Modifier,
                            verticalArrangement = Arrangement.Top, horizontalAlignment =
                            Alignment.Start) {
                            // If the correct option is "True", the explanation is shown as a quick
                            // fact. Otherwise falseName and falseExplanation are shown, and both
                            // must be non-null for such questions because the !! operator throws
                            // NullPointerException on null.
                            if(question.correctOption == "True"){
                                Text(
                                    text = "Quick Fact",
                                    modifier = Modifier.padding(8.dp, 8.dp, 8.dp, 0.dp),
                                    style = MaterialTheme.typography.h4.copy(fontSize = 16.sp,
                                        fontWeight = FontWeight.Bold)
                                )
                                Text(
                                    text = question.explanation,
                                    modifier = Modifier.padding(8.dp, 2.dp, 8.dp, 0.dp))
                            }else{
                                Text(
                                    text ="Correct answer",
                                    modifier = Modifier.padding(8.dp, 8.dp, 8.dp, 0.dp),
                                    style = MaterialTheme.typography.h4.copy(fontSize = 16.sp,
                                        fontWeight = FontWeight.Bold)
                                )
                                Text(
                                    text = question.falseName!!,
                                    modifier = Modifier.padding(8.dp, 8.dp, 8.dp, 0.dp),
                                    style = MaterialTheme.typography.h4.copy(fontSize = 16.sp,
                                        fontWeight = FontWeight.Bold)
                                )
                                Text(
                                    text = question.falseExplanation!!,
                                    modifier = Modifier.padding(8.dp, 2.dp, 8.dp, 0.dp))
                            }
                        }

                    }
                }
            }


        }

        // "Next" Button
        Row(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(16.dp), // Add padding around the row
            horizontalArrangement = Arrangement.Start, // Align children to the start of the row
            verticalAlignment = Alignment.Top // Align children to the top of the row
        ) {
            // Gets the lock flag so the button can reflect whether an answer has been given.
            // weight(1f) makes it fill the row.
            NextButton(onNextClicked,
                Modifier
                    .weight(1f), isAnswerLocked)
        }
    }

    // The dialog sits outside the Box. Submitting sends the current question's _id and the reason
    // to HomeViewModel, then closes the dialog.
    ReportQuestionDialog(
        showDialog = showReportDialog,
        onDismiss = { showReportDialog = false },
        onReportSubmit = { reason ->
            homeViewModel.reportQuestion(question._id, reason)
            showReportDialog = false
        }
    )
}
