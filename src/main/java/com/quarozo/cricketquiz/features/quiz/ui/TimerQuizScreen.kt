/*
 * Runs a timed quiz as a Compose screen: it loads questions through QuizViewModel, then shows a
 * loader, an empty-state screen or the quiz, and gives each question a ten-second countdown.
 * Per-quiz state lives in remembered local state: the current question, chosen answers, lock flag
 * and score. Lifetime counters such as attempts and streaks are written straight to
 * AppSharedPreference fields. A keyed LaunchedEffect runs the countdown and advances on timeout,
 * the answer callback scores and locks a question, and the next callback advances by hand; both
 * paths end by switching currentScreen to "Result". Back presses open an exit dialog instead of
 * leaving.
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
import androidx.compose.ui.graphics.Color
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
import com.quarozo.cricketquiz.features.quiz.components.SingleQuestionTimerBar
import com.quarozo.cricketquiz.features.quiz.viewmodel.QuizViewModel
import com.quarozo.cricketquiz.utils.common.QuizSubmissionModel
import com.quarozo.cricketquiz.utils.common.QuizSubmissionsConfig
import com.quarozo.cricketquiz.utils.common.vibrateOnWrongAnswer

@Composable
fun TimerQuizScreen(
    quizViewModel: QuizViewModel = viewModel(),
    homeViewModel: HomeViewModel = viewModel(),
) {

    // Only "Quiz" and "Result" are used; the value picks the branch in the when below and is also
    // a key of the countdown effect, so switching to "Result" restarts that effect, which then
    // returns at once.
    var currentScreen by remember { mutableStateOf("Quiz") }
    var currentQuestionIndex by remember { mutableIntStateOf(0) }
    // Maps a question's _id to the option text the user picked; the same map object is changed in
    // place by the answer callback rather than replaced.
    var responses by remember { mutableStateOf(mutableMapOf<String, String>()) }
    // Index into the current question's options, or null when nothing is chosen for it yet.
    var selectedAnswerIndex by remember { mutableStateOf<Int?>(null) }
    var correctAnswers by remember { mutableIntStateOf(0) }
    var animationDirection by remember { mutableStateOf("Next") }
    // Set once an answer is given and passed to QuizContent; cleared every time the index moves to
    // the next question.
    var isAnswerLocked by remember { mutableStateOf(false) }


    val isLoading by quizViewModel.isLoading.collectAsState()
    val questions by quizViewModel.questions.collectAsState()

    // Runs once when the screen enters composition: starts the question load and logs an open
    // event naming the chosen category.
    LaunchedEffect(Unit) {
        quizViewModel.getQuizQuestions()
        homeViewModel.storeEvent(
            event = "timer_quiz",
            type = "open",
            value = "Timer Quiz - ${AppSharedPreference.CHOOSEN_CATEGORY_NAME} started"
        )

    }

    val context = LocalContext.current
    val correctSound = remember { MediaPlayer.create(context, R.raw.correct1) }
    val wrongSound = remember { MediaPlayer.create(context, R.raw.wrong1) }
    // Both are read from preferences once and later refreshed by the answer callback; coins is set
    // to CORRECT_ATTEMPT, so it shows the lifetime count of correct answers, not this quiz's
    // score.
    var currentStreak by remember { mutableIntStateOf(AppSharedPreference.CURRENT_STREAK) }
    var coins by remember { mutableIntStateOf(AppSharedPreference.CORRECT_ATTEMPT) }
    // ⏹️ Show dialog
    var showExitDialog by remember { mutableStateOf(false) }

    // ✅ CONFIRM EXIT
    val onConfirmExit: () -> Unit = {
        showExitDialog = false
        AppRouter.navigateTo(Screen.QuizOptionsScreen)
        homeViewModel.storeEvent(
            "exit_quiz_page",
            "click",
            "Timer Quiz - ${AppSharedPreference.CHOOSEN_CATEGORY} at Q${currentQuestionIndex + 1}"
        )
    }
// ❌ DISMISS
    val onDismiss: () -> Unit = {
        showExitDialog = false
    }
    // Releases both MediaPlayer instances when the screen leaves composition; they are created
    // once through remember, so this is the only place they are released.
    DisposableEffect(Unit) {
        onDispose {
            correctSound.release()
            wrongSound.release()
        }
    }

    // ⏳ Timer per question (seconds)
    var timerSeconds by remember { mutableIntStateOf(10) }

    // 🔄 Countdown logic
    LaunchedEffect(currentScreen, currentQuestionIndex, isLoading, isAnswerLocked) {
        // Any change of index, including a manual Next, cancels the running coroutine and starts a
        // new one, so every question gets a full ten seconds. The countdown waits for the questions
        // to load, and an answer stops it until the index moves on.
        if (currentScreen != "Quiz" || isLoading || isAnswerLocked) return@LaunchedEffect

        timerSeconds = 10

        // Ticks once a second down to zero, so from 10 it takes about ten seconds.
        while (timerSeconds > 0) {
            kotlinx.coroutines.delay(1000)
            timerSeconds--
        }

        // ⏰ Time over → move to the next question or the result
        if (currentQuestionIndex < questions.size - 1) {
            // On timeout the user is moved on and the device vibrates as for a wrong answer, but
            // no attempt, streak or accuracy values are changed.
            currentQuestionIndex++
            vibrateOnWrongAnswer(context)
            // Reselects an option if the new question's _id already has a stored response; indexOf
            // gives -1 when the stored text is not among its options.
            selectedAnswerIndex =
                responses[questions[currentQuestionIndex]._id]?.let {
                    questions[currentQuestionIndex].options.indexOf(it)
                }
            isAnswerLocked = false
        } else {
            // Reached when the last question times out; with 5 questions, index 4 fails the 4 < 4
            // test. With an empty list the test is 0 < -1 and also lands here, but the loading and
            // empty checks below are drawn first.
            currentScreen = "Result"
        }
    }

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFFF1F1F1)),
        contentAlignment = Alignment.TopStart
    ) {
        // The loading and empty checks come before currentScreen, so either one takes over the
        // screen whatever its value.
        if (isLoading) {
            CustomLoader()
        } else if (questions.isEmpty()) {
            NoQuestionFoundScreen("timer_quiz")
        } else {

            when (currentScreen) {


                "Quiz" -> {
                    if (questions.isNotEmpty()) {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // ✅ Quiz Header
                            QuizHeader(
                                currentQuestionIndex,
                                questions.size,
                                currentStreak = currentStreak,
                                currentCoins = coins
                            )
                            // totalSeconds must equal the 10 set in the countdown effect so the
                            // bar runs from full to empty over one question.
                            SingleQuestionTimerBar(
                                secondsLeft = timerSeconds,
                                totalSeconds = 10
                            )

                            // The first lambda handles a chosen answer; the second one advances to
                            // the next question.
                            QuizContent(
                                questions,
                                currentQuestionIndex,
                                selectedAnswerIndex,
                                responses,
                                isAnswerLocked,
                                { questionId, selectedOption, isCorrect ->
                                    responses[questionId] = selectedOption
                                    selectedAnswerIndex =
                                        questions[currentQuestionIndex].options.indexOf(
                                            selectedOption
                                        )
                                    isAnswerLocked = true
                                    // A correct answer raises this quiz's score and the lifetime
                                    // correct, total and streak counters. A wrong answer raises
                                    // the incorrect and total counters and resets the streak to 0.
                                    if (isCorrect) {
                                        correctAnswers++
                                        correctSound.start() // 🔊 Play correct sound
                                        AppSharedPreference.CORRECT_ATTEMPT += 1
                                        AppSharedPreference.TOTAL_ATTEMPTS += 1
                                        AppSharedPreference.CURRENT_STREAK += 1
                                        currentStreak = AppSharedPreference.CURRENT_STREAK
                                        // Keeps the best streak so far; for example, MAX_STREAK 5
                                        // and a new CURRENT_STREAK of 6 give 6, while a streak of
                                        // 3 leaves it at 5.
                                        AppSharedPreference.MAX_STREAK = maxOf(
                                            AppSharedPreference.MAX_STREAK,
                                            AppSharedPreference.CURRENT_STREAK
                                        )  // ✅ Update Max Streak
                                        // Both branches report the per-question result through
                                        // HomeViewModel with the same questionId.
                                        homeViewModel.storeQuestionAccuracy(questionId, true)
                                        coins = AppSharedPreference.CORRECT_ATTEMPT
                                    } else {
                                        AppSharedPreference.INCORRECT_ATTEMPTS += 1
                                        AppSharedPreference.TOTAL_ATTEMPTS += 1
                                        AppSharedPreference.CURRENT_STREAK = 0
                                        vibrateOnWrongAnswer(context)
                                        homeViewModel.storeQuestionAccuracy(questionId, false)
                                        currentStreak = 0
                                    }
                                },
                                {
                                    // Same advance logic as the timeout path, without the
                                    // vibration; on the last question it shows the result instead.
                                    if (currentQuestionIndex < questions.size - 1) {
                                        currentQuestionIndex++
                                        selectedAnswerIndex =
                                            responses[questions[currentQuestionIndex]._id]?.let {
                                                questions[currentQuestionIndex].options.indexOf(it)
                                            }
                                        isAnswerLocked = false
                                    } else {
                                        currentScreen = "Result"
                                    }
                                },
                                animationDirection,
                                homeViewModel = homeViewModel
                            )
                        }
                    }
                }

                "Result" -> {
                    // The lambda given to ResultScreen logs the score and saves a
                    // QuizSubmissionModel with the category name, this quiz's correct count, the
                    // question count and the current time in milliseconds.
                    ResultScreen(correctAnswers, questions.size) {
                        homeViewModel.storeEvent(
                            event = "timer_quiz_result",
                            type = "open",
                            value = AppSharedPreference.CHOOSEN_CATEGORY_NAME + " - Score: ${correctAnswers}/${questions.size}"
                        )
                        QuizSubmissionsConfig.storeQuizResult(
                            quizResult = QuizSubmissionModel(
                                quiz = AppSharedPreference.CHOOSEN_CATEGORY_NAME,
                                correctCount = correctAnswers,
                                totalCount = questions.size,
                                timestamp = System.currentTimeMillis()
                            )

                        )
                    }
                }
            }
        }
        // Placed outside the loading, empty and when branches so the exit dialog can show over any
        // of them; showExitDialog alone decides whether it is visible.
        ExitQuizDialog(
            showDialog = showExitDialog,
            onDismiss = onDismiss,
            onConfirmExit = onConfirmExit
        )
    }
    // Takes over system back on this screen and only opens the dialog. Leaving happens in
    // onConfirmExit, which navigates to QuizOptionsScreen and logs the question the user was on.
    BackHandler {
        showExitDialog = true
    }
}
