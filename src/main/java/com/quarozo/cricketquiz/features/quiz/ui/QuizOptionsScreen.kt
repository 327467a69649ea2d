/*
 * Shows the quiz-mode picker for the category held in AppSharedPreference. QuizOptionsScreen lays
 * out a header and the option list, and CategoryOptionsScreenComponent keeps the chosen mode in
 * local Compose state. Tapping a card marks it selected, reveals the Continue button and passes an
 * event to the HomeViewModel; the picture cards also write PICTURE_COUNT into AppSharedPreference.
 * Continue then maps the selected label to a Screen and hands it to AppRouter, while the system
 * back gesture returns to the home screen.
 */
package com.quarozo.cricketquiz.features.quiz.ui

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.quarozo.cricketquiz.R
import com.quarozo.cricketquiz.app.AppRouter
import com.quarozo.cricketquiz.app.Screen
import com.quarozo.cricketquiz.data.preferences.AppSharedPreference
import com.quarozo.cricketquiz.features.common.components.Height
import com.quarozo.cricketquiz.features.common.components.PageHeader
import com.quarozo.cricketquiz.features.home.viewmodel.HomeViewModel
import com.quarozo.cricketquiz.features.quiz.components.CategoryOptionCard
import com.quarozo.cricketquiz.features.quiz.components.PageHeaderV2
import com.quarozo.cricketquiz.ui.theme.appPrimaryColor

/**
 * The view model defaults to viewModel(), so the preview and callers that pass none still get an
 * instance. The same instance is handed down, so every option event goes through it.
 */
@Composable
fun QuizOptionsScreen(
    model: HomeViewModel = viewModel()
) {

        Scaffold()
        {
            Column(
                modifier = Modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The title is read from AppSharedPreference when the screen composes, so the
                // category name must already be stored before this screen is shown.
                PageHeader(text =AppSharedPreference.CHOOSEN_CATEGORY_NAME)
                CategoryOptionsScreenComponent(homeViewModel = model)
                100.Height()
            }
            // While this screen is composed, back does not pop the stack; it routes straight to
            // Screen.HomeScreen.
            BackHandler {
                AppRouter.navigateTo(Screen.HomeScreen)
            }
        }
}

@Composable
fun CategoryOptionsScreenComponent(homeViewModel: HomeViewModel) {
    // The selected label drives both the highlight on each card and the destination chosen by
    // Continue. It is remembered across recompositions but starts again at null when the screen
    // re-enters composition.
    var selectedOption by remember { mutableStateOf<String?>(null) }
    // Only a card tap sets this to true, and every tap also sets selectedOption, so Continue is
    // never shown while the selection is still null.
    var isContinueButtonVisible by remember { mutableStateOf(false) }

    PageHeaderV2(text = "Choose one of the following")
    // A grid fixed at one column acts as a vertically scrolling list in which each item is its own
    // lazy entry.
    LazyVerticalGrid(
        columns = GridCells.Fixed(1),
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp)
    ) {
        item {
            // Each card compares selectedOption with its own label. The label here, the one set in
            // onClick and the matching when branch below must be identical, including case, or the
            // card never highlights or navigates.
            CategoryOptionCard(
                isSelected = selectedOption == "Guess The Image",
                title = "Guess The Image",
                imageID = R.drawable.request,
                onClick = {
                    selectedOption = "Guess The Image"
                    isContinueButtonVisible = true
                    homeViewModel.storeEvent(
                        "quiz_options" ,
                        "click",
                        "Guess The Image ${AppSharedPreference.CHOOSEN_CATEGORY}"
                    )
                },
                subtitle = "Random 20 questions"
            )
        }
        item {
            CategoryOptionCard(
                isSelected = selectedOption == "Flashcards",
                title = "Flashcards",
                imageID = R.drawable.stationery,
                onClick = {
                    selectedOption = "Flashcards"
                    isContinueButtonVisible = true
                    homeViewModel.storeEvent(
                        "quiz_options" ,
                        "click",
                        "Flashcard ${AppSharedPreference.CHOOSEN_CATEGORY}"
                    )
                },
                subtitle = "Learn using Flashcard",
            )
        }
        // The picture modes write PICTURE_COUNT on tap, before Continue is pressed, so the picture
        // quiz reads the count chosen here: 4 for this card and 6 for the next.
        item {
            CategoryOptionCard(
                isSelected = selectedOption == "4 Picture Options",
                title = "4 Picture Options",
                imageID = R.drawable.four_picture,
                onClick = {
                    selectedOption = "4 Picture Options"
                    isContinueButtonVisible = true
                    AppSharedPreference.PICTURE_COUNT = 4
                    homeViewModel.storeEvent(
                        "quiz_options" ,
                        "click",
                        "4 Picture Options ${AppSharedPreference.CHOOSEN_CATEGORY}"
                    )
                },
                subtitle = "Quiz containing 4 pictures",
            )
        }
        item {
            // This label is spelled "6 Picture options" with a lowercase o, while the event text
            // says "Options". The when branch matches the lowercase label.
            CategoryOptionCard(
                isSelected = selectedOption == "6 Picture options",
                title = "6 Picture options",
                imageID = R.drawable.six_gallery,
                onClick = {
                    selectedOption = "6 Picture options"
                    isContinueButtonVisible = true
                    AppSharedPreference.PICTURE_COUNT = 6
                    homeViewModel.storeEvent(
                        "quiz_options" ,
                        "click",
                        "6 Picture Options ${AppSharedPreference.CHOOSEN_CATEGORY}"
                    )
                },
                subtitle = "Quiz containing 6 pictures",
            )
        }
        item {
            CategoryOptionCard(
                isSelected = selectedOption == "Timer Quiz",
                title = "Timer Quiz",
                imageID = R.drawable.clock,
                onClick = {
                    selectedOption = "Timer Quiz"
                    isContinueButtonVisible = true
                    homeViewModel.storeEvent(
                        "quiz_options" ,
                        "click",
                        "Timer Quiz ${AppSharedPreference.CHOOSEN_CATEGORY}"
                    )

                },
                subtitle = "Answer each question in 10s",
            )
        }

        item {
            CategoryOptionCard(
                isSelected = selectedOption == "True False",
                title = "True False",
                imageID = R.drawable.choice,
                onClick = {
                    selectedOption = "True False"
                    isContinueButtonVisible = true
                    homeViewModel.storeEvent(
                        "quiz_options" ,
                        "click",
                        "True False ${AppSharedPreference.CHOOSEN_CATEGORY}"
                    )
                },
                subtitle = "Choose either true or false",
            )
        }

        // Continue is the last grid item, so it scrolls with the list and appears below the option
        // cards.
        item {
            if (isContinueButtonVisible) {
                Spacer(Modifier.height(16.dp))
                // The click records the continue event with the selected label, then navigates.
                // Both picture modes open Screen.FourPictureQuiz and differ only by the
                // PICTURE_COUNT stored on tap. A label with no matching branch leaves the screen
                // unchanged.
                Button(
                    onClick = {
                        homeViewModel.storeEvent(
                            "quiz_options" ,
                            "click",
                            "Continue $selectedOption ${AppSharedPreference.CHOOSEN_CATEGORY}"
                        )
                        when (selectedOption) {
                            "Guess The Image" -> AppRouter.navigateTo(Screen.QuizScreen)
                            "Flashcards" -> AppRouter.navigateTo(Screen.FlashCardScreen)
                            "4 Picture Options" -> AppRouter.navigateTo(Screen.FourPictureQuiz)
                            "6 Picture options" -> AppRouter.navigateTo(Screen.FourPictureQuiz)
                            "True False" -> AppRouter.navigateTo(Screen.TrueFalseQuizScreen)
                            "Timer Quiz" -> AppRouter.navigateTo(Screen.TimerQuizScreen)
                        }
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 8.dp, vertical = 16.dp),
                    shape = RoundedCornerShape(30),
                    colors = ButtonDefaults.buttonColors(backgroundColor = appPrimaryColor)
                ) {
                    Text(text = "Continue", style = TextStyle(color = Color.Black), fontSize = 16.sp)
                }
            }
        }
    }
}


/**
 * The preview calls the screen with its default view model and renders whatever category values
 * AppSharedPreference currently holds.
 */
@Preview(showSystemUi = true)
@Composable
fun PreviewQuizOptionsScreen() {
    QuizOptionsScreen()
}
