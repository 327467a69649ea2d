/*
 * Binds one true/false option to its question, so a click reports the question id and chosen text
 * to onAnswerSelected.
 */
package com.quarozo.cricketquiz.features.quiz.ui

import com.quarozo.cricketquiz.data.models.ImageContentQuestion

private class TrueFalseOptionClick(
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
