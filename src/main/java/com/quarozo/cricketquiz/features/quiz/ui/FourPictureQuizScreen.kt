/*
 * Runs a picture quiz in which each question shows its options as images in a two-column grid.
 * Questions come from the view model's loading and question flows, and the position, the picked
 * image, the answered flag, the score and the finished flag are kept as remembered local state.
 * Picking an image plays a sound, updates the score and appends the explanation and a Next button
 * to the grid. Next advances through the questions, and after the last one the result screen is
 * shown with the score and its logging and storing callback. The system back press always opens an
 * exit dialog, whose confirm navigates away and logs the question reached.
 */
package com.quarozo.cricketquiz.features.quiz.ui

import android.media.MediaPlayer
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import com.quarozo.cricketquiz.R
import com.quarozo.cricketquiz.app.AppRouter
import com.quarozo.cricketquiz.app.Screen
import com.quarozo.cricketquiz.data.preferences.AppSharedPreference
import com.quarozo.cricketquiz.features.common.components.CustomLoader
import com.quarozo.cricketquiz.features.common.components.Height
import com.quarozo.cricketquiz.features.common.components.PageHeader
import com.quarozo.cricketquiz.features.common.dialogs.ExitQuizDialog
import com.quarozo.cricketquiz.features.home.viewmodel.HomeViewModel
import com.quarozo.cricketquiz.features.quiz.components.NoQuestionFoundScreen
import com.quarozo.cricketquiz.features.quiz.components.ResultScreen
import com.quarozo.cricketquiz.features.quiz.viewmodel.PictureQuizViewModel
import com.quarozo.cricketquiz.utils.common.QuizSubmissionModel
import com.quarozo.cricketquiz.utils.common.QuizSubmissionsConfig

/**
 * Puts the chosen category name as a header above the quiz component and passes its own view model
 * down, so both read one instance.
 */
@Composable
fun FourPictureQuizScreen(model: PictureQuizViewModel = viewModel()) {
    Scaffold {
        Column {
            PageHeader(text = AppSharedPreference.CHOOSEN_CATEGORY_NAME)
            ImageSelectionScreenComponent(model)
            100.Height()
        }
    }
}

/**
 * All quiz progress lives in remembered state here, so it survives recomposition but starts again
 * from the first question whenever this component re-enters composition.
 */
@Composable
fun ImageSelectionScreenComponent(model: PictureQuizViewModel = viewModel(), homeViewModel: HomeViewModel = viewModel()) {
    // State to track the current question index, selected option, and whether the answer is checked
    var currentQuestionIndex by remember { mutableStateOf(0) }
    var selectedOption by remember { mutableStateOf<String?>(null) }
    var isAnswered by remember { mutableStateOf(false) }
    // Incremented at most once per question, because image clicks are disabled as soon as
    // isAnswered becomes true.
    var correctAnswers by remember { mutableStateOf(0) }
    // Only the Next button on the last question sets this, and nothing here clears it, so the
    // result screen stays until the user navigates away.
    var quizFinished by remember { mutableStateOf(false) }

    // Collect the state from ViewModel
    val isLoading by model.isLoading.collectAsState()
    val questions by model.questions.collectAsState()

    // Fetch questions when the screen is first shown
    LaunchedEffect(true) {
        // The key is the constant true, so recompositions never refetch, but each new entry into
        // composition fetches again.
        model.fetchQuestions()
    }
    val context = LocalContext.current // Get current context
    // Both players are remembered so recompositions reuse the same two instances instead of
    // creating new native players.
    val correctSound = remember { MediaPlayer.create(context, R.raw.correct1) }
    val wrongSound = remember { MediaPlayer.create(context, R.raw.wrong1) }
    DisposableEffect(Unit) {
        // The players are released when this component leaves composition, and a released player
        // must not be started again.
        onDispose {
            correctSound.release()
            wrongSound.release()
        }
    }
    val showExitDialog = remember { mutableStateOf(false) }

    // Logs the 1-based question number, so exiting while currentQuestionIndex is 2 records "Q3".
    val onConfirmExit: () -> Unit = {
        showExitDialog.value = false
        AppRouter.navigateTo(Screen.QuizOptionsScreen)
        homeViewModel.storeEvent(
            "exit_quiz_page",
            "click",
            "${AppSharedPreference.PICTURE_COUNT} options - ${AppSharedPreference.CHOOSEN_CATEGORY} at Q${currentQuestionIndex + 1}"
        )
    }

    // Keyed on a state holder that is itself remembered, so this lambda is built once and the
    // dialog gets a stable callback.
    val onDismiss = remember(showExitDialog) {
        { showExitDialog.value = false }
    }
    // Loading is checked first, so an empty list shows the no-questions screen only after loading
    // has ended.
    if (isLoading) {
        // Show a loading indicator while fetching questions
        CustomLoader()
    } else {
        if (questions.isNotEmpty()) {

            // Next increments the index only while it is below size - 1, so getOrNull returns null
            // here only if the question list shrinks after a fetch.
            val currentQuestion = questions.getOrNull(currentQuestionIndex)
            if (currentQuestion != null && !quizFinished) {
                Box(modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp)) {
                    // Top Section: Header and Question
                    Column(modifier = Modifier.align(Alignment.TopCenter)) {
                        // Display the question number and question text
                        Text(
                            text = buildAnnotatedString {
                                withStyle(
                                    style = SpanStyle(
                                        color = Color.Gray, // Gray for the question counter
                                        fontSize = 16.sp,
                                        fontWeight = FontWeight.Normal
                                    )
                                ) {
                                    // The counter is 1-based, so index 0 of 10 questions reads
                                    // "1/10".
                                    append("${currentQuestionIndex + 1}/${questions.size}  ")
                                }
                                withStyle(
                                    style = SpanStyle(
                                        color = Color(0xFF575857), // Bold color for question text
                                        fontSize = 24.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                ) {
                                    append(currentQuestion.question)
                                }

                            },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(bottom = 16.dp),
                            textAlign = TextAlign.Center
                        )

                        // Grid layout for image options
                        val gridState = rememberLazyGridState()
                        // Reruns on the first display and every time isAnswered flips, scrolling
                        // to the last image, index 3 for four options. This brings the bottom row
                        // into view, above the explanation and Next items that appear once an
                        // option is picked.
                        LaunchedEffect(isAnswered) {
                            gridState.animateScrollToItem(currentQuestion.options.size - 1)
                        }
                        // With two fixed columns, four options form two rows of two.
                        LazyVerticalGrid(
                            columns = GridCells.Fixed(2),
                            modifier = Modifier.fillMaxWidth(),
                            state = gridState // Attach the state here
                        ) {
                            // Each image's state is derived fresh from selectedOption and
                            // isAnswered, so resetting those two values clears every border for
                            // the next question.
                            items(currentQuestion.options.size) { index ->
                                val option = currentQuestion.options[index]
                                ImageOptionButton(
                                    imageOption = option,
                                    isSelected = selectedOption == option,
                                    isCorrect = option == currentQuestion.correctOption,
                                    isAnswered = isAnswered,
                                    onClick = {
                                        selectedOption = option
                                        isAnswered = true
                                        if (option == currentQuestion.correctOption) {
                                            correctAnswers++
                                            correctSound.start()
                                        } else wrongSound.start()
                                    }
                                )
                            }
                            // These items exist only after a pick, and each spans the full line
                            // width so they sit below the image rows instead of in one column.
                            if (selectedOption != null) {
                                item(span = { GridItemSpan(maxLineSpan) }) {
                                    Spacer(modifier = Modifier.height(16.dp))
                                }
                                item(span = { GridItemSpan(maxLineSpan) }) { answerExplanation(currentQuestion) }

                                // Next button to move to the next question, disabled until an option is selected
                                item(span = { GridItemSpan(maxLineSpan) }) {
                                    // On the last question, for example index 9 of 10 questions,
                                    // Next sets quizFinished instead of advancing. Otherwise it
                                    // moves on and clears the selection, which removes these extra
                                    // items and re-enables image clicks.
                                    Button(
                                        onClick = {
                                            if (currentQuestionIndex < questions.size - 1) {
                                                currentQuestionIndex++
                                                selectedOption = null
                                                isAnswered = false
                                            } else {
                                                quizFinished = true
                                            }
                                        },
                                        enabled = isAnswered,
                                        modifier = Modifier.fillMaxWidth()
                                    ) {
                                        Text("Next")
                                    }
                                }
                            }
                        }
                        Spacer(modifier = Modifier.height(16.dp))
                    }
                }
            } else if (quizFinished) {
                // The trailing lambda logs the score for the picture count and category and stores
                // a submission with the category name, both counts and the current time in
                // milliseconds.
                ResultScreen(correctAnswers, questions.size) {
                    // Log the event
                    homeViewModel.storeEvent(
                        event = "${AppSharedPreference.PICTURE_COUNT}_picture_quiz_result",
                        type = "open",
                        value = "${AppSharedPreference.CHOOSEN_CATEGORY_NAME} - Score: $correctAnswers/${questions.size}"
                    )
                    val scores = QuizSubmissionModel(
                        quiz = AppSharedPreference.CHOOSEN_CATEGORY_NAME,
                        correctCount = correctAnswers,
                        totalCount = questions.size,
                        timestamp = System.currentTimeMillis()
                    )
                    QuizSubmissionsConfig.storeQuizResult(scores)
                }
            }
        } else {
            // Show a placeholder or error message if no questions are found
            NoQuestionFoundScreen("four_picture_quiz")
        }
    }
    // Composed outside the loading and question branches, so the dialog can appear during loading,
    // the quiz, the result screen or the no-questions screen.
    ExitQuizDialog(
        showDialog = showExitDialog.value,
        onDismiss = onDismiss,
        onConfirmExit = onConfirmExit
    )

    // Back is always intercepted, so the system back press only opens the dialog and leaving
    // requires the confirm callback.
    val onBack = remember(showExitDialog) {
        { showExitDialog.value = true }
    }

    // Back handler that shows the exit dialog
    BackHandler(enabled = true, onBack = onBack)
}

/**
 * Draws one image option whose border reports the result after answering. Clicks are blocked once
 * the question is answered.
 */
@Composable
fun ImageOptionButton(imageOption: String, isSelected: Boolean, isCorrect: Boolean, isAnswered: Boolean, onClick: () -> Unit) {
    // Half the screen width minus 24 dp per tile, so a 360 dp wide screen gives 156 dp wide by 116
    // dp tall.
    val buttonWidth = LocalConfiguration.current.screenWidthDp.dp / 2 - 24.dp

    // Change the border color to green if correct answer or red if wrong answer
    val borderColor = when {
        isAnswered && isCorrect -> Color(0xFF86E38C) // Green for correct
        isAnswered && isSelected && !isCorrect -> Color(0xFFF36356) // Red for wrong
        else -> Color.LightGray
    }

    Box(
        modifier = Modifier
            .padding(8.dp) // Padding between items
            .clip(RoundedCornerShape(16.dp)) // Rounded corners for images
            .background(Color.White)
            .border(5.dp, borderColor, RoundedCornerShape(16.dp)) // Border with rounded corners
            .clickable(enabled = !isAnswered) { onClick() }
            .width(buttonWidth)
            .height(buttonWidth - 40.dp),
        contentAlignment = Alignment.Center
    ) {
        // The option string is handed to Coil as the image model, cropped to fill the rounded
        // tile, with no content description.
        AsyncImage(
            model = imageOption, // image URL
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
    }
}

@Preview(showBackground = true)
@Composable
fun PreviewImageSelectionScreen() {
    // Uses the default view model, so the preview shows whatever state the view model holds when
    // the preview is rendered.
    FourPictureQuizScreen()
}
