/*
 * Wraps one answer option as a no-argument click handler that reports the question id and option
 * text to onAnswerSelected.
 */
package com.quarozo.cricketquiz.features.quiz.ui

import com.quarozo.cricketquiz.data.models.ImageContentQuestion

private class QuizOptionClick(
    private val onAnswerSelected: (String, String, Boolean) -> Unit,
    private val targetQuestion: ImageContentQuestion,
    private val option: String
) : () -> Unit {
    override fun invoke() {
        onAnswerSelected(
            targetQuestion._id,
            option,
            option == targetQuestion.correctOption
        )
    }
}
