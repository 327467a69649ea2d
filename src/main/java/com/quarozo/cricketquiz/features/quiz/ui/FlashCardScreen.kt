/*
 * Shows a deck of flash cards that the user steps through one at a time, flipping each to reveal
 * its answer. FlashCardScreen asks QuizViewModel to fetch cards when it enters composition. It
 * observes the loading flag and the card list, then shows a loader, an empty-state screen or
 * FlashCardScreenComponent. The component keeps two remembered values: which card is shown and
 * whether it is flipped. Tapping the card or the Show/Hide button toggles the flip, which animates
 * a turn about the vertical axis and swaps the image for FlashCardBack. Next Card clears the flip
 * and moves the index forward; on the last card a Summary button takes its place.
 */
package com.quarozo.cricketquiz.features.quiz.ui

import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Card
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import com.quarozo.cricketquiz.R
import com.quarozo.cricketquiz.data.models.FlashCard
import com.quarozo.cricketquiz.data.preferences.AppSharedPreference
import com.quarozo.cricketquiz.features.common.components.CustomLoader
import com.quarozo.cricketquiz.features.common.components.Height
import com.quarozo.cricketquiz.features.common.components.PageHeader
import com.quarozo.cricketquiz.features.quiz.components.NoQuestionFoundScreen
import com.quarozo.cricketquiz.features.quiz.viewmodel.QuizViewModel
import kotlinx.coroutines.launch

@Composable
fun FlashCardScreen(viewModel: QuizViewModel = viewModel()){

    // Both flows are collected as Compose state, so each new value from the view model recomposes
    // this screen and re-runs the when below.
    val isLoading by viewModel.isLoading.collectAsState()
    val flashCards by viewModel.flashCards.collectAsState()

    // Keyed on Unit, so the fetch starts once when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.fetchFlashCards()
    }

    Scaffold {

        Column {

            PageHeader(text =stringResource(R.string.flashcard))

            Text(text = stringResource(R.string.flashcard_definition),
                modifier = Modifier.padding(10.dp),
                textAlign = TextAlign.Center ,
                style = TextStyle(
                color = Color(0xFF575857),
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                letterSpacing = 1.4.sp ),

            )

            // Order matters: the loading check comes first, so an empty list during a fetch shows
            // the loader. The empty-state screen appears only once loading is false and the list
            // is still empty.
            when{
                isLoading -> CustomLoader()


                flashCards.isEmpty()  -> NoQuestionFoundScreen(screen ="flashcards")

                else -> FlashCardScreenComponent(flashCards)

            }

            // Calls the Height extension from common components on the Int 100, after whichever
            // branch was chosen.
            100.Height()

        }

        // With enabled set to false this handler does not take the back press, so normal back
        // navigation applies.
        BackHandler(enabled = false) {
        }

    }




}



@Composable
fun FlashCardScreenComponent(flashCards:List<FlashCard> ){

    // Zero-based position in flashCards of the card on screen. It starts at 0, and only the Next
    // Card button raises it, never past flashCards.size - 1.
    var currentCardIndex = remember { mutableStateOf(0) }
    // True while the answer side is shown. The card tap and the Show/Hide button both toggle it,
    // and each advance resets it to false.
    var isFlipped = remember { mutableStateOf(false) }
    val coroutineScope = rememberCoroutineScope()

    // Guards the flashCards[currentCardIndex.value] read below. With an empty list nothing is
    // drawn.
    if (flashCards.isNotEmpty()) {
        val card = flashCards[currentCardIndex.value]

        // Animates toward 180 when flipped and back to 0 when not, over 300 ms. For example,
        // tapping the front runs 0 to 180, and tapping again runs 180 to 0.
        val rotationDegree by animateFloatAsState(
            targetValue = if (isFlipped.value) 180f else 0f,
            animationSpec = tween(durationMillis = 300),
            label = ""
        )

        Box(
            modifier = Modifier.fillMaxSize().padding(16.dp),
            contentAlignment = Alignment.TopStart
        ){

            Column(
                modifier = Modifier.align(Alignment.TopStart),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start

            ) {
                val annotatedText = buildAnnotatedString {

                    withStyle(
                        style = SpanStyle(
                            color = Color.Gray,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal
                        )
                    ) {
                        // The index is shifted to one-based for display, so the third of ten cards
                        // reads "3/10" followed by two spaces before the category name.
                        append("${currentCardIndex.value + 1}/${flashCards.size}  ")
                    }


                    withStyle(
                        style = SpanStyle(
                            color = Color(0xFF575857),
                            fontSize = 24.sp,
                            fontWeight = FontWeight.Bold
                        )
                    ) {
                        // The bold title is read from AppSharedPreference rather than taken from
                        // the card or passed in as a parameter.
                        append(AppSharedPreference.CHOOSEN_CATEGORY_NAME)
                    }
                }


                Text(
                    text = annotatedText,
                    modifier = Modifier.fillMaxWidth().padding(bottom = 16.dp),
                    textAlign = TextAlign.Center
                )


                Card(
                    modifier = Modifier.fillMaxWidth().height(250.dp)
                        .clickable {
                            // Uses the same isFlipped state as the Show/Hide button, so the card
                            // and the button label stay in step.
                            isFlipped.value = !isFlipped.value
                        },
                    shape = RoundedCornerShape(16.dp)
                ) {
                    // rotationY turns this whole layer, image or back alike, by the animated angle
                    // while the Card itself stays still.
                    Box(
                        modifier = Modifier
                            .fillMaxSize()
                            .graphicsLayer(
                                rotationY = rotationDegree
                            ),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // The image leaves composition as soon as isFlipped becomes true, while
                        // the rotation is still running. It returns straight away when the flag is
                        // cleared.
                        if (!isFlipped.value) {
                            AsyncImage(
                                model = card.imageURL,
                                contentDescription = card.imageURL,
                                modifier = Modifier.fillMaxSize().background(Color.White, RoundedCornerShape(16.dp)),
                                contentScale = ContentScale.Crop
                            )
                        }

                        // The back fades over 100 ms, a third of the 300 ms turn, so the answer is
                        // already visible before the rotation ends.
                        androidx.compose.animation.AnimatedVisibility(
                            visible = isFlipped.value,
                            enter = fadeIn(animationSpec = tween(100)),
                            exit = fadeOut(animationSpec = tween(100))
                        ) {
                            FlashCardBack(card)
                        }
                    }
                }

                Spacer(Modifier.height(16.dp))


            }



            // The row is aligned to the bottom of the outer Box, so the buttons sit at the foot of
            // the padded area under the card column.
            Row(
                modifier = Modifier.fillMaxWidth().align(Alignment.BottomCenter),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment=  Alignment.Top
            ){
                // Each button in this row has weight(1f), so this button and the second one split
                // the row width evenly.
                Button(
                    onClick = { isFlipped.value = !isFlipped.value},
                    modifier = Modifier.padding(vertical = 8.dp).height(70.dp).weight(1f).padding(end=10.dp),
                    colors = ButtonDefaults.buttonColors(backgroundColor =  Color(
                        0xFFEF6F6F
                    )),
                    shape = RoundedCornerShape(
                        50
                    )
                ) {
                    // The label follows isFlipped, so it reads "Hide Answer" while the back is
                    // shown.
                    Text(
                        text = if (isFlipped.value) "Hide Answer" else "Show Answer",
                        color = Color.White,
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.button.copy(
                            fontSize = 18.sp,
                        )
                    )
                }

                // Decides which second button to show. With five cards, indexes 0 to 3 show Next
                // Card, and index 4, the last card, shows Summary.
                if (currentCardIndex.value < flashCards.size - 1) {
                    Button(
                        onClick = {
                            if (currentCardIndex.value < flashCards.size - 1) {
                                // Show the next card front side up
                                coroutineScope.launch {
                                    // The flip is cleared together with the index change in the
                                    // same coroutine step, so the next card is first drawn front
                                    // side up.
                                    isFlipped.value = false
                                    currentCardIndex.value += 1
                                }
                            }
                        },
                        modifier = Modifier.padding(vertical = 8.dp).height(70.dp).weight(1f).padding(end=10.dp),
                        colors = ButtonDefaults.buttonColors(
                            backgroundColor = Color(
                                0xFF51C15D)),
                        shape = RoundedCornerShape(50)
                    ) {
                        Text(
                            text = "Next Card",
                            color = Color.White,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.button.copy(
                                fontSize = 20.sp,
                            )

                        )
                    }
                } else {
                    Button(
                        onClick = { },
                        modifier = Modifier.padding(vertical = 8.dp).height(70.dp).weight(1f).padding(end=10.dp),
                        colors = ButtonDefaults.buttonColors(backgroundColor = Color(
                            0xFF51C15D)
                        ),
                        shape = RoundedCornerShape(50)
                    ) {
                        Text(
                            text = "Summary",
                            color = Color.White,
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.button.copy(
                                fontSize = 18.sp,
                            )
                        )
                    }
                }

            }





        }








    }



}
