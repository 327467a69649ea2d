/*
 * Runs one level quiz: on first composition it asks QuizViewModel for the level's questions and
 * logs an open event through HomeViewModel, then shows a loader, an empty-state screen, the
 * question flow or the result screen, depending on loading state, question count and
 * currentScreen. Each answer updates the shared AppSharedPreference counters (attempts, streak,
 * max streak) and the local mirrors shown in the header, and plays a sound or vibrates. Finishing
 * can promote the user's level and request a Play in-app review, and then stores a submission. The
 * back button opens an exit dialog instead of leaving directly.
 */
package com.quarozo.cricketquiz.features.quiz.ui

import android.app.Activity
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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.android.play.core.review.ReviewManagerFactory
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
import com.quarozo.cricketquiz.utils.common.QuizSubmissionModel
import com.quarozo.cricketquiz.utils.common.QuizSubmissionsConfig
import com.quarozo.cricketquiz.utils.common.vibrateOnWrongAnswer

@Composable
fun LevelQuizScreen(quizViewModel: QuizViewModel = viewModel(), homeViewModel: HomeViewModel = viewModel()) {
    // Only "Quiz" and "Result" are checked below; any other value would render nothing except the
    // exit dialog.
    var currentScreen by remember { mutableStateOf("Quiz") }
    var currentQuestionIndex by remember { mutableIntStateOf(0) }
    // Maps question _id to the chosen option text. It is mutated in place, so recomposition after
    // an answer comes from selectedAnswerIndex and isAnswerLocked, which change alongside it.
    var responses by remember { mutableStateOf(mutableMapOf<String, String>()) }
    // Null means no option is highlighted. It is rebuilt with options.indexOf, so an option text
    // not found in the list gives -1.
    var selectedAnswerIndex by remember { mutableStateOf<Int?>(null) } // Store selected answer
    var correctAnswers by remember { mutableIntStateOf(0) } // Track correct answers
    var animationDirection by remember { mutableStateOf("Next") }
    // Becomes true as soon as an answer is recorded, and is reset only when moving to a following
    // question.
    var isAnswerLocked by remember { mutableStateOf(false) }
    val context = LocalContext.current
    // Requires the composition's context to be an Activity; the cast fails otherwise.
    val reviewManager = remember { ReviewManagerFactory.create(context as Activity) } // Google Play In-App Review
    val isLoading by quizViewModel.isLoading.collectAsState()
    val questions by quizViewModel.questions.collectAsState()


    // Keyed on Unit, so the fetch and the open event happen once per entry into composition, not
    // on every recomposition.
    LaunchedEffect(Unit) {
        quizViewModel.getLevelQuestions()
        homeViewModel.storeEvent("level_quiz", "open", "Level quiz - ${AppSharedPreference.USER_CHOSEN_LEVEL} started")
    }


    // Both players are created once per composition and freed by the DisposableEffect below.
    val correctSound = remember { MediaPlayer.create(context, R.raw.correct1) }
    val wrongSound = remember { MediaPlayer.create(context, R.raw.wrong1) }
    // These are seeded from the shared counters and reassigned right after those counters change,
    // so the header stays in step with them.
    var currentStreak by remember { mutableIntStateOf(AppSharedPreference.CURRENT_STREAK) }
    var currentCoins by remember { mutableIntStateOf(AppSharedPreference.CORRECT_ATTEMPT) }
    var showExitDialog by remember { mutableStateOf(false) }

    // The logged question number is 1-based: currentQuestionIndex 4 is reported as Q5.
    val onConfirmExit = {
        showExitDialog = false
        AppRouter.navigateTo(Screen.LevelsScreen)
        homeViewModel.storeEvent(
            event = "exit_level_quiz",
            type = "click",
            value = "Level Quiz - ${AppSharedPreference.USER_CHOSEN_LEVEL} at Q${currentQuestionIndex+1}"
        )
    }
    val onDismiss = { showExitDialog = false }

    // Releases the players when the screen leaves composition; they must not be started after
    // this.
    DisposableEffect(Unit) {
        onDispose {
            correctSound.release()
            wrongSound.release()
        }
    }

    Box(modifier = Modifier
        .fillMaxSize()
        .background(Color(0xFFF1F1F1)), contentAlignment = Alignment.TopStart) {
        // Loading takes precedence, so an empty list seen while loading still shows the loader
        // rather than the empty-state screen.
        if(isLoading) {
            CustomLoader()
        } else {
            if (questions.isEmpty()) {
                NoQuestionFoundScreen("level_quiz")
            } else {
                if (currentScreen == "Quiz") {
                    if (questions.isNotEmpty()) {
                        Column(
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            // The header receives the 0-based index and the total count.
                            QuizHeader(currentQuestionIndex, questions.size, currentStreak, currentCoins)
                            QuizContent(
                                questions = questions,
                                currentQuestionIndex = currentQuestionIndex,
                                selectedAnswerIndex = selectedAnswerIndex,
                                responses = responses,
                                isAnswerLocked,
                                onAnswerSelected = { questionId, selectedOption, isCorrect ->
                                    responses[questionId] = selectedOption
                                    selectedAnswerIndex = questions[currentQuestionIndex].options.indexOf(selectedOption)
                                    isAnswerLocked = true
                                    if (isCorrect) {
                                        // A correct answer raises the local score and the shared
                                        // correct, total and streak counters.
                                        correctAnswers++
                                        correctSound.start()
                                        AppSharedPreference.CORRECT_ATTEMPT ++
                                        AppSharedPreference.TOTAL_ATTEMPTS++
                                        AppSharedPreference.CURRENT_STREAK++
                                        currentStreak = AppSharedPreference.CURRENT_STREAK
                                        // For example, MAX_STREAK 5 and a new CURRENT_STREAK of 6
                                        // store 6; a streak of 4 leaves it at 5.
                                        AppSharedPreference.MAX_STREAK = maxOf(AppSharedPreference.MAX_STREAK, AppSharedPreference.CURRENT_STREAK)
                                        homeViewModel.storeQuestionAccuracy(questionId, true)
                                        // The coin count shown is the lifetime CORRECT_ATTEMPT
                                        // total, not this quiz's score.
                                        currentCoins = AppSharedPreference.CORRECT_ATTEMPT
                                    } else {
                                        // A wrong answer counts as an attempt and clears the
                                        // streak both in shared state and in the header copy at
                                        // 129.
                                        AppSharedPreference.INCORRECT_ATTEMPTS++
                                        AppSharedPreference.TOTAL_ATTEMPTS++
                                        AppSharedPreference.CURRENT_STREAK = 0
                                        vibrateOnWrongAnswer(context)
                                        homeViewModel.storeQuestionAccuracy(questionId, false)
                                        currentStreak = 0
                                    }
                                },
                                onNextClicked = {
                                    if (currentQuestionIndex < questions.size - 1) {
                                        // The index advances first, so the lookup below reads the
                                        // answer stored for the new question. Moving only forward
                                        // usually finds none, which leaves no option selected.
                                        currentQuestionIndex++
                                        val previousAnswer = responses[questions[currentQuestionIndex]._id]
                                        selectedAnswerIndex = previousAnswer?.let {
                                            questions[currentQuestionIndex].options.indexOf(it)
                                        }
                                        isAnswerLocked = false
                                    } else {
                                        // After the last question (index size - 1), the flow
                                        // switches to the result view instead of advancing.
                                        currentScreen = "Result"
                                    }
                                },
                                animationDirection = animationDirection,
                                homeViewModel = homeViewModel
                            )

                        }
                    }
                } else if (currentScreen == "Result") {
                    // onLaunched logs the score, may promote the level and request a review, then
                    // always stores a submission with the chosen category, score, question count
                    // and current time.
                    ResultScreen(
                        correctAnswers = correctAnswers,
                        totalQuestions = questions.size,
                        onLaunched = {
                            homeViewModel.storeEvent("level_quiz_result",
                                "open", "Level: ${AppSharedPreference.USER_CHOSEN_LEVEL} - Score: $correctAnswers/${questions.size}")
                            // If the user completed the level, promote them
                            if (correctAnswers == questions.size && AppSharedPreference.USER_CHOSEN_LEVEL == AppSharedPreference.USER_CURRENT_LEVEL) {
                                // Promotion needs a perfect score on the level the user is
                                // currently on. For example, 10/10 with chosen and current level 3
                                // raises the level to 4, while replaying level 2 promotes nothing.
                                AppSharedPreference.USER_CURRENT_LEVEL += 1
                                homeViewModel.storeEvent("level_completed", "open", "in_app_review_request")
                                // The review request is asynchronous. The flow is launched only if
                                // the request succeeds, and a failed request is silently ignored.
                                val request = reviewManager.requestReviewFlow()
                                request.addOnCompleteListener { task ->
                                    if (task.isSuccessful) {
                                        val reviewInfo = task.result
                                        val flow = reviewManager.launchReviewFlow(context as Activity, reviewInfo)
                                        flow.addOnCompleteListener { }
                                    }
                                }
                            }

                            // Store quiz result
                            QuizSubmissionsConfig.storeQuizResult(
                                quizResult = QuizSubmissionModel(
                                    quiz = AppSharedPreference.CHOOSEN_CATEGORY_NAME,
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

        // Exit Quiz Confirmation Dialog
        ExitQuizDialog(showExitDialog, onDismiss, onConfirmExit)
    }

    // Back Button Handling
    BackHandler {
        // Back presses never leave directly; navigation happens only through onConfirmExit in the
        // dialog.
        showExitDialog = true
    }
}
