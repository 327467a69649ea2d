/*
 * Advances the quiz when the button is pressed, using the same last-index test as the label so the
 * two agree.
 */
package com.quarozo.cricketquiz.features.quiz.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.quarozo.cricketquiz.data.models.ImageOptionsQuizResponseDataItem

internal class NextQuestionAction(
    private val isAnswered: MutableState<Boolean>,
    private val currentQuestionIndex: MutableState<Int>,
    private val questions: State<List<ImageOptionsQuizResponseDataItem>>,
    private val selectedOption: MutableState<String?>,
    private val quizFinished: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        // Pressing before an option is chosen does nothing.
        if (isAnswered.value) {
            if (currentQuestionIndex.value < questions.value.size - 1) {
                // Clearing the selection and the answered flag unlocks scoring for the new
                // question.
                currentQuestionIndex.value++
                selectedOption.value = null
                isAnswered.value = false
            } else {
                // On the last question the index stays put, and only the finished flag changes.
                quizFinished.value = true
            }
        }
    }
}
