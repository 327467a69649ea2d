/*
 * Chooses the text of the quiz's advance button from the shared question index, switching labels
 * on the last question.
 */
package com.quarozo.cricketquiz.features.quiz.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import com.quarozo.cricketquiz.data.models.ImageOptionsQuizResponseDataItem

internal class NextOrFinishLabel(
    private val currentQuestionIndex: MutableState<Int>,
    private val questions: State<List<ImageOptionsQuizResponseDataItem>>
) : @Composable (RowScope) -> Unit {

    @Composable
    override fun invoke(scope: RowScope) {
        // With 5 questions, indexes 0 to 3 show Next and index 4 shows Finish. An empty list gives
        // size minus one = -1, so it shows Finish.
        val text = if (currentQuestionIndex.value < questions.value.size - 1) "Next" else "Finish"
        Text(
            text = text,
            color = Color.White,
            style = MaterialTheme.typography.button.copy(fontSize = 18.sp)
        )
    }
}
