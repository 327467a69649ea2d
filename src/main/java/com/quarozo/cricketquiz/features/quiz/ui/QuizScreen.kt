/*
 * Runs a single-picture quiz screen that loads questions through QuizViewModel and shows a loader,
 * an empty-state screen, the active quiz or a result screen. QuizScreen owns the session state:
 * the current index, the answers keyed by question id, the selected option and the lock flag. It
 * hands this state and two callbacks down to QuizContent. Answering a question locks it, updates
 * the lifetime counters in AppSharedPreference and records accuracy through HomeViewModel. Next
 * then moves to the following question or, after the last one, switches to the result view, which
 * stores the score and logs an event.
 */
package com.quarozo.cricketquiz.features.quiz.ui

import android.media.MediaPlayer
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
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
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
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
 * Uses a plain string in currentScreen as a two-state switch ("Quiz" and "Result") inside a when
 * block. The viewmodel's loading and question state take precedence over that switch.
 */
@Composable
fun QuizScreen(
  quizViewModel: QuizViewModel = viewModel(),
  homeViewModel: HomeViewModel = viewModel()
) {
  var currentScreen by remember { mutableStateOf("Quiz") }
  var currentQuestionIndex by remember { mutableIntStateOf(0) }
  // Maps a question _id to the text of the option picked for it. The map is mutated in place by
  // onAnswerSelected rather than reassigned, so redraws come from selectedAnswerIndex and
  // isAnswerLocked, which change in the same callback.
  var responses by remember { mutableStateOf<MutableMap<String, String>>(mutableMapOf()) }
  // Holds an index into the current question's options, or null before any pick.
  var selectedAnswerIndex by remember { mutableStateOf<Int?>(null) }
  // Counts correct answers for this session only and feeds the result screen, unlike the streak
  // and coins, which start from stored lifetime values.
  var correctAnswers by remember { mutableIntStateOf(0) }
  // Declared with val and never reassigned here, so QuizContent always receives "Next" from this
  // screen.
  val animationDirection by remember { mutableStateOf("Next") }
  // Stays true from the moment an option is picked until Next advances. While true, it enables the
  // Next button and shows the Quick Fact.
  var isAnswerLocked by remember { mutableStateOf(false) }

  val isLoading by quizViewModel.isLoading.collectAsState()
  val questions by quizViewModel.questions.collectAsState()

  // Runs once when the screen enters composition: it starts the question fetch, whose isLoading
  // and questions flows drive the when below, and logs the open event.
  LaunchedEffect(Unit) {
    quizViewModel.getQuizQuestions()
    homeViewModel.storeEvent(
      "level_quiz",
      "open",
      "Level quiz - ${AppSharedPreference.USER_CHOSEN_LEVEL} started",
    )
  }

  val context = LocalContext.current
  // The remembered players are created once and reused for every answer; the DisposableEffect
  // below releases both when the screen leaves composition.
  val correctSound = remember { MediaPlayer.create(context, R.raw.correct1) }
  val wrongSound = remember { MediaPlayer.create(context, R.raw.wrong1) }

  // Both start from stored preferences; coins mirrors CORRECT_ATTEMPT and is refreshed after each
  // correct answer.
  var currentStreak by remember { mutableIntStateOf(AppSharedPreference.CURRENT_STREAK) }
  var coins by remember { mutableIntStateOf(AppSharedPreference.CORRECT_ATTEMPT) }
  var showExitDialog by remember { mutableStateOf(false) }
  // Closes the dialog, navigates to the options screen and logs the question reached as a 1-based
  // number, so an index of 2 is logged as "Q3".
  val exitAction = {
    showExitDialog = false
    AppRouter.navigateTo(Screen.QuizOptionsScreen)
    homeViewModel.storeEvent(
      "exit_quiz_page",
      "click",
      "Guess Image - ${AppSharedPreference.CHOOSEN_CATEGORY} at Q${currentQuestionIndex + 1}",
    )
  }

  DisposableEffect(Unit) {
    onDispose {
      correctSound.release()
      wrongSound.release()
    }
  }

  Box(
    modifier = Modifier
      .fillMaxSize()
      .background(Color(0xFFF1F1F1)),
    contentAlignment = Alignment.TopStart
  ) {
    // Order matters: loading is checked before emptiness, so an empty list during a fetch shows
    // the loader rather than the empty screen. The Quiz and Result branches are only reached with
    // at least one question.
    when {
      isLoading -> {
        CustomLoader()
      }

      questions.isEmpty() -> {
        NoQuestionFoundScreen("single_picture_quiz")
      }

      currentScreen == "Quiz" -> {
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
              currentCoins = coins
            )

            // Stores the pick, converts it to an index for highlighting and locks the question
            // before updating counters. Every answer adds one to TOTAL_ATTEMPTS and one to exactly
            // one of CORRECT_ATTEMPT or INCORRECT_ATTEMPTS.
            val onAnswerSelected: (String, String, Boolean) -> Unit =
              { questionId, selectedOption, isCorrect ->
                responses[questionId] = selectedOption
                selectedAnswerIndex = questions[currentQuestionIndex].options.indexOf(selectedOption)
                isAnswerLocked = true
                if (isCorrect) {
                  correctAnswers++
                  correctSound.start()
                  AppSharedPreference.CORRECT_ATTEMPT++
                  AppSharedPreference.TOTAL_ATTEMPTS++
                  AppSharedPreference.CURRENT_STREAK++
                  currentStreak = AppSharedPreference.CURRENT_STREAK
                  // MAX_STREAK only grows. With a stored streak of 4 and max of 4, a correct
                  // answer makes both 5; a wrong answer later resets the streak to 0 and leaves
                  // the max at 5.
                  AppSharedPreference.MAX_STREAK =
                    max(AppSharedPreference.MAX_STREAK, AppSharedPreference.CURRENT_STREAK)
                  homeViewModel.storeQuestionAccuracy(questionId, true)
                  // Coins are read back after the CORRECT_ATTEMPT increment above, so the header
                  // shows the lifetime correct count, including this answer.
                  coins = AppSharedPreference.CORRECT_ATTEMPT
                } else {
                  // A wrong answer resets both the stored streak and the header copy to 0,
                  // vibrates and records the question as inaccurate.
                  AppSharedPreference.INCORRECT_ATTEMPTS++
                  AppSharedPreference.TOTAL_ATTEMPTS++
                  AppSharedPreference.CURRENT_STREAK = 0
                  vibrateOnWrongAnswer(context)
                  homeViewModel.storeQuestionAccuracy(questionId, false)
                  currentStreak = 0
                }
              }

            // With 5 questions, Next at index 3 moves to index 4, and Next at index 4 switches to
            // "Result". On advancing, any earlier answer for the new question's _id is restored as
            // the selection, but the lock is cleared either way.
            val onNextClicked: () -> Unit = {
              if (currentQuestionIndex < questions.size - 1) {
                currentQuestionIndex++
                selectedAnswerIndex =
                  responses[questions[currentQuestionIndex]._id]?.let { answer ->
                    questions[currentQuestionIndex].options.indexOf(answer)
                  }
                isAnswerLocked = false
              } else {
                currentScreen = "Result"
              }
            }

            // Receives the mutable responses as a read-only Map, so only the callbacks above
            // change the session state.
            QuizContent(
              questions = questions,
              currentQuestionIndex = currentQuestionIndex,
              selectedAnswerIndex = selectedAnswerIndex,
              responses = responses,
              isAnswerLocked = isAnswerLocked,
              onAnswerSelected = onAnswerSelected,
              onNextClicked = onNextClicked,
              animationDirection = animationDirection,
              homeViewModel = homeViewModel
            )
          }
        }
      }

      currentScreen == "Result" -> {
        // The result event and submission are recorded from the onLaunched callback, not
        // when this branch is first shown.
        ResultScreen(
          correctAnswers = correctAnswers,
          totalQuestions = questions.size,
          onLaunched = {
            homeViewModel.storeEvent(
              "quiz_result",
              "open",
              "${AppSharedPreference.CHOOSEN_CATEGORY_NAME} - Score: $correctAnswers/${questions.size}",
            )
            QuizSubmissionsConfig.storeQuizResult(
              QuizSubmissionModel(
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

    // Composed in every state; showExitDialog alone decides whether it appears.
    ExitQuizDialog(
      showDialog = showExitDialog,
      onDismiss = { showExitDialog = false },
      onConfirmExit = exitAction
    )
  }

  // Intercepts system back in every state, including loading and result, and only opens the exit
  // dialog; leaving happens through exitAction.
  BackHandler(enabled = true) {
    showExitDialog = true
  }
}

/**
 * Renders one question: a Report link, an animated image-and-options card, the Quick Fact once an
 * answer is locked, a bottom Next button and the report dialog. It holds no quiz state of its own
 * apart from the report dialog flag.
 */
@Composable
fun QuizContent(
  questions: List<ImageContentQuestion>,
  currentQuestionIndex: Int,
  selectedAnswerIndex: Int?,
  responses: Map<String, String>,
  isAnswerLocked: Boolean,
  onAnswerSelected: (String, String, Boolean) -> Unit,
  onNextClicked: () -> Unit,
  animationDirection: String,
  homeViewModel: HomeViewModel
) {
  val question = questions[currentQuestionIndex]
  // Prefers the stored response for this question's _id and falls back to selectedAnswerIndex. If
  // the stored text is missing from options, indexOf gives -1 and no button shows as selected.
  val selectedOption = responses[question._id]
  val calculatedSelectedAnswerIndex = selectedOption?.let { question.options.indexOf(it) }
    ?: selectedAnswerIndex

  var showReportDialog by remember { mutableStateOf(false) }

  Box(
    modifier = Modifier
      .fillMaxSize()
      .background(Color(0xFFF1F1F1)),
    contentAlignment = Alignment.TopStart
  ) {
    Column(
      modifier = Modifier
        .align(Alignment.TopCenter)
        .verticalScroll(rememberScrollState()),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.Start
    ) {
      Row(
        modifier = Modifier
          .fillMaxWidth()
          .padding(top = 2.dp, end = 4.dp, bottom = 2.dp),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top
      ) {
        Text(
          text = "Report",
          modifier = Modifier
            .clickable { showReportDialog = true }
            .padding(horizontal = 12.dp, vertical = 4.dp),
          color = Color(0xFFE05735),
          fontWeight = FontWeight.Bold
        )
      }

      // Keyed on the question object, so a new index animates the card. For "Next", the new card
      // slides in from the right while the old one slides out to the left; any other value
      // reverses both.
      AnimatedContent(
        targetState = question,
        transitionSpec = {
          if (animationDirection == "Next") {
            (slideInHorizontally(initialOffsetX = { it }) + fadeIn()) togetherWith
                    (slideOutHorizontally(targetOffsetX = { -it }) + fadeOut())
          } else {
            (slideInHorizontally(initialOffsetX = { -it }) + fadeIn()) togetherWith
                    (slideOutHorizontally(targetOffsetX = { it }) + fadeOut())
          }
        },
        label = ""
      ) { targetQuestion ->
        Column(
          modifier = Modifier
            .align(Alignment.CenterHorizontally)
            .padding(bottom = 70.dp)
            .padding(16.dp),
          verticalArrangement = Arrangement.Top,
          horizontalAlignment = Alignment.Start
        ) {
          Box(
            modifier = Modifier
              .fillMaxWidth()
              .height(250.dp)
              .padding(bottom = 16.dp)
              .clip(RoundedCornerShape(16.dp))
          ) {
            AsyncImage(
              model = targetQuestion.imageURL,
              contentDescription = null,
              modifier = Modifier.fillMaxSize(),
              contentScale = ContentScale.Crop
            )
          }

          Spacer(modifier = Modifier.height(16.dp))

          // Selection is compared by index and correctness by text. If two options share the same
          // text, indexOf marks only the first as selected, while both count as correct when they
          // equal correctOption.
          targetQuestion.options.forEachIndexed { index, option ->
            OptionButton(
              optionText = option,
              isSelected = calculatedSelectedAnswerIndex == index,
              isCorrect = option == targetQuestion.correctOption,
              isAnswerLocked = isAnswerLocked,
              onClick = {
                val isCorrect = option == targetQuestion.correctOption
                onAnswerSelected(targetQuestion._id, option, isCorrect)
              }
            )
          }

          // The explanation is hidden until an answer locks the question, so it cannot be read
          // before choosing.
          if (isAnswerLocked) {
            Column() {
              Text(
                text = "Quick Fact",
                modifier = Modifier.padding(
                  start = 8.dp,
                  top = 8.dp,
                  end = 8.dp
                ),
                style = MaterialTheme.typography.h4.copy(
                  fontSize = 16.sp,
                  fontWeight = FontWeight.Bold
                )
              )
              Text(
                text = question.explanation,
                modifier = Modifier.padding(
                  start = 8.dp,
                  top = 2.dp,
                  end = 8.dp
                )
              )
            }
          }
        }
      }
    }

    Row(
      modifier = Modifier
        .align(Alignment.BottomCenter)
        .padding(16.dp),
      horizontalArrangement = Arrangement.Start,
      verticalAlignment = Alignment.Top
    ) {
      // Next is enabled only after an answer locks the question, so a question cannot be skipped
      // unanswered.
      NextButton(
        onClick = onNextClicked,
        modifier = Modifier.weight(1f),
        buttonEnabled = isAnswerLocked
      )
    }
  }

  // Sends the current question's _id with the chosen reason through HomeViewModel, then closes the
  // dialog.
  ReportQuestionDialog(
    showDialog = showReportDialog,
    onDismiss = { showReportDialog = false },
    onReportSubmit = { reason ->
      homeViewModel.reportQuestion(question._id, reason)
      showReportDialog = false
    }
  )
}
