/*
 * Runs the daily quiz as one composable screen. On first composition it asks QuizViewModel for the
 * daily questions and logs an open event. It then shows a loader, a no-questions screen, or the
 * quiz, depending on isLoading and questions. Remembered local state holds the question index, the
 * chosen answers, the score and the answer lock; each answer updates the counters in
 * AppSharedPreference, gives sound or vibration feedback, and reports accuracy through
 * HomeViewModel. After the last question, currentScreen becomes "Result", whose callback logs the
 * score and stores a QuizSubmissionModel, while back presses go through an exit dialog.
 */
package com.quarozo.cricketquiz.features.quiz.ui

import android.media.MediaPlayer
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import com.quarozo.cricketquiz.R
import com.quarozo.cricketquiz.app.AppRouter
import com.quarozo.cricketquiz.app.Screen
import com.quarozo.cricketquiz.data.preferences.AppSharedPreference
import com.quarozo.cricketquiz.features.common.components.CustomLoader
import com.quarozo.cricketquiz.features.common.dialogs.ExitQuizDialog
import com.quarozo.cricketquiz.features.home.viewmodel.HomeViewModel
import com.quarozo.cricketquiz.features.quiz.components.NoQuestionFoundScreen
import com.quarozo.cricketquiz.features.quiz.components.QuizHeader
import com.quarozo.cricketquiz.features.quiz.components.ResultScreen
import com.quarozo.cricketquiz.features.quiz.viewmodel.QuizViewModel
import com.quarozo.cricketquiz.ui.theme.lightBackgroundColor
import com.quarozo.cricketquiz.utils.common.QuizSubmissionModel
import com.quarozo.cricketquiz.utils.common.QuizSubmissionsConfig
import com.quarozo.cricketquiz.utils.common.vibrateOnWrongAnswer

@Composable
fun DailyQuizScreen(
    quizViewModel: QuizViewModel = viewModel(),
    homeViewModel: HomeViewModel = viewModel()
) {
    // Only the strings "Quiz" and "Result" are compared below, so any other value would render
    // nothing except the exit dialog.
    var currentScreen by remember { mutableStateOf("Quiz") }
    var currentQuestionIndex by remember { mutableIntStateOf(0) }
    // Maps a question _id to the chosen option text. The map is mutated in place rather than
    // reassigned, so the screen refreshes because selectedAnswerIndex and isAnswerLocked change in
    // the same handler.
    var responses by remember { mutableStateOf<MutableMap<String, String>>(mutableMapOf()) }
    var selectedAnswerIndex by remember { mutableStateOf<Int?>(null) }
    // Counts correct answers for this session only, while the AppSharedPreference counters keep
    // adding up across sessions.
    var correctAnswers by remember { mutableIntStateOf(0) }
    var animationDirection by remember { mutableStateOf("Next") }
    val isLoading by quizViewModel.isLoading.collectAsState()
    val questions by quizViewModel.questions.collectAsState()
    // Keyed on Unit, so loading and the open event run once when the screen enters composition,
    // not on every recomposition.
    LaunchedEffect(Unit) {
        quizViewModel.getDailyQuizQuestions()

        homeViewModel.storeEvent("daily_quiz", "open", "quiz_loaded")

    }
    LaunchedEffect(questions) {
        println("Questions in Compose: $questions")
    }

    var isAnswerLocked by remember { mutableStateOf(false) }
    var showExitDialog by remember { mutableStateOf(false) }
    val context = LocalContext.current
    // Both players are created once and released in the DisposableEffect below, so they live
    // exactly as long as this screen.
    val correctSound = remember { MediaPlayer.create(context, R.raw.correct1) }
    val wrongSound = remember { MediaPlayer.create(context, R.raw.wrong1) }
    // Retrieve saved state from SharedPreferences

    var currentStreak by remember {
        // Starts from the stored streak, so the header carries on from earlier sessions.
        mutableIntStateOf(
            AppSharedPreference.CURRENT_STREAK
        )
    }
    // The coins shown are the stored count of correct attempts, not a separate balance.
    var currentCoins by remember {
        mutableIntStateOf(
            AppSharedPreference.CORRECT_ATTEMPT
        )
    }

    // The logged question number is 1-based: at index 2 the label reads Q3.
    val onConfirmExit = {
        showExitDialog = false
        AppRouter.navigateTo(Screen.HomeScreen)

        homeViewModel.storeEvent(
            "exit_quiz_page",
            "click",
            "Daily Quiz - ${AppSharedPreference.CHOOSEN_CATEGORY} at Q${currentQuestionIndex + 1}"
        )

    }
    val onDismiss = {
        showExitDialog = false
    }

    // Frees the media players when the screen leaves composition; a later start call on a released
    // player would fail.
    DisposableEffect(Unit) {
        onDispose {
            correctSound.release()
            wrongSound.release()
        }
    }

    Box(
        modifier = Modifier.fillMaxSize().background(lightBackgroundColor),
        contentAlignment = Alignment.TopStart
    ) {
        // The branch order matters: loading wins over an empty list, so the no-questions screen
        // appears only once loading has finished with no questions.
        when {
            isLoading -> CustomLoader()
            questions.isEmpty() -> NoQuestionFoundScreen(screen = "daily_quiz_screen")
            else -> {
                if (currentScreen == "Quiz") {
                    if (questions.isNotEmpty()) {

                        Column(
                            modifier = Modifier,
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            QuizHeader(
                                currentQuestionIndex = currentQuestionIndex,
                                totalQuestions = questions.size,
                                currentStreak = currentStreak,
                                currentCoins = currentCoins
                            )


                            // QuizContent gets the selection, the saved responses and the lock;
                            // onAnswerSelected records and locks an answer, and onNextClicked
                            // moves forward.
                            QuizContent(
                                questions = questions,
                                currentQuestionIndex = currentQuestionIndex,
                                selectedAnswerIndex = selectedAnswerIndex,
                                responses = responses,
                                isAnswerLocked = isAnswerLocked,
                                onAnswerSelected = { questionId, selectedOption, isCorrect ->
                                    responses[questionId] = selectedOption
                                    selectedAnswerIndex =
                                        questions[currentQuestionIndex].options.indexOf(
                                            selectedOption
                                        )
                                    isAnswerLocked = true

                                    if (isCorrect) {
                                        // A correct answer raises both CORRECT_ATTEMPT and
                                        // TOTAL_ATTEMPTS by one, grows the streak, and keeps the
                                        // larger of MAX_STREAK and the new streak. For example, a
                                        // stored streak of 4 with a max of 4 becomes 5 and 5.
                                        correctAnswers++
                                        correctSound.start()
                                        AppSharedPreference.CORRECT_ATTEMPT += 1
                                        AppSharedPreference.TOTAL_ATTEMPTS += 1
                                        AppSharedPreference.CURRENT_STREAK++
                                        currentStreak = AppSharedPreference.CURRENT_STREAK
                                        AppSharedPreference.MAX_STREAK =
                                            maxOf(
                                                AppSharedPreference.MAX_STREAK,
                                                AppSharedPreference.CURRENT_STREAK
                                            )
                                        homeViewModel.storeQuestionAccuracy(questionId, true)
                                        // CORRECT_ATTEMPT is read again after the increment, so
                                        // the header shows the new total at once.
                                        currentCoins = AppSharedPreference.CORRECT_ATTEMPT
                                    } else {
                                        // A wrong answer resets the streak to zero both in storage
                                        // and in local state, but MAX_STREAK keeps its old value.
                                        AppSharedPreference.INCORRECT_ATTEMPTS += 1
                                        AppSharedPreference.TOTAL_ATTEMPTS += 1
                                        AppSharedPreference.CURRENT_STREAK = 0
                                        vibrateOnWrongAnswer(context)
                                        homeViewModel.storeQuestionAccuracy(questionId, false)
                                        currentStreak = 0
                                    }
                                },
                                onNextClicked = {
                                    if (currentQuestionIndex < questions.size - 1) {
                                        // After moving on, the selection is restored from
                                        // responses when that question was answered before, and is
                                        // null otherwise. indexOf yields -1 if the stored text is
                                        // not among the options.
                                        currentQuestionIndex++
                                        selectedAnswerIndex =
                                            responses[questions[currentQuestionIndex]._id]?.let {
                                                questions[currentQuestionIndex].options.indexOf(it)
                                            }
                                        isAnswerLocked = false
                                    } else {
                                        // On the last index, size - 1, Next opens the result
                                        // instead of moving on. With 10 questions, index 9 goes to
                                        // Result.
                                        currentScreen = "Result"
                                    }
                                },
                                animationDirection = animationDirection,
                                homeViewModel = homeViewModel

                            )
                        }
                    }
                } else if (currentScreen == "Result") {

                    // The third, positional argument is the result callback. It logs a label such
                    // as "Name - Score: 7/10" and stores the submission stamped with the current
                    // time in milliseconds.
                    ResultScreen(
                        correctAnswers = correctAnswers, totalQuestions = questions.size,
                        {
                            homeViewModel.storeEvent(
                                "daily_quiz",
                                "open", "${AppSharedPreference.CHOOSEN_CATEGORY_NAME} - Score: $correctAnswers/${questions.size}"
                            )
                            QuizSubmissionsConfig.storeQuizResult(
                                QuizSubmissionModel(
                                    quiz = "Daily Quiz",
                                    correctCount = correctAnswers,
                                    totalCount = questions.size,
                                    timestamp = System.currentTimeMillis()
                                )
                            )
                        }
                    )

                }
            }
        }

        // The dialog sits outside the when block, so a back press can bring it up during loading,
        // the quiz or the result.
        ExitQuizDialog(
            showDialog = showExitDialog,
            onDismiss = onDismiss,
            onConfirmExit = onConfirmExit
        )
    }

    // Back is always intercepted while this screen is composed, so the user leaves only through
    // onConfirmExit in the dialog.
    BackHandler(enabled = true) {
        showExitDialog = true
    }
}
