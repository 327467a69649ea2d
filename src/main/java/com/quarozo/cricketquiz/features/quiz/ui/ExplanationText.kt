/*
 * Grid item content that shows the current question's explanation as padded text, whether or not
 * the question has been answered yet.
 */
package com.quarozo.cricketquiz.features.quiz.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.quarozo.cricketquiz.data.models.ImageOptionsQuizResponseDataItem

internal class ExplanationText(
    private val currentQuestion: ImageOptionsQuizResponseDataItem
) : @Composable (LazyGridItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyGridItemScope) {
        // There is no bottom padding, so any space below must come from the grid itself.
        Text(
            text = currentQuestion.explanation,
            modifier = Modifier.padding(start = 8.dp, top = 2.dp, end = 8.dp)
        )
    }
}
