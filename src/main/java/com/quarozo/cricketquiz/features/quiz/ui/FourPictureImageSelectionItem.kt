/*
 * Draws one full-width, dark, pill-shaped button as a lazy-grid item, so it can only be called
 * inside a grid item scope. All five quiz state holders feed its click handler, while only the
 * question index and question list feed its content.
 */
package com.quarozo.cricketquiz.features.quiz.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.quarozo.cricketquiz.data.models.ImageOptionsQuizResponseDataItem

@Composable
fun LazyGridItemScope.FourPictureImageSelectionItem(
    isAnswered: MutableState<Boolean>,
    currentQuestionIndex: MutableState<Int>,
    questions: State<List<ImageOptionsQuizResponseDataItem>>,
    selectedOption: MutableState<String?>,
    quizFinished: MutableState<Boolean>
) {
    Button(
        onClick = remember(isAnswered, currentQuestionIndex, questions, selectedOption, quizFinished) {
            NextQuestionAction(isAnswered, currentQuestionIndex, questions, selectedOption, quizFinished)
        },
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp),
        shape = RoundedCornerShape(50),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = Color(0xFF252323)
        ),
        content = {
            NextOrFinishLabel(currentQuestionIndex, questions)(this)
        }
    )

}
