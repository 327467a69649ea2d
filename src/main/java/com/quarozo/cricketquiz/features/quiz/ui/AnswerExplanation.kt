package com.quarozo.cricketquiz.features.quiz.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.quarozo.cricketquiz.data.models.ImageOptionsQuizResponseDataItem

/**
 * The answered question's explanation as padded text; the function form of ExplanationText.
 */
@Composable
fun answerExplanation(question: ImageOptionsQuizResponseDataItem) {
    // There is no bottom padding, so any space below must come from the grid itself.
    Text(
        text = question.explanation,
        modifier = Modifier.padding(start = 8.dp, top = 2.dp, end = 8.dp)
    )
}
