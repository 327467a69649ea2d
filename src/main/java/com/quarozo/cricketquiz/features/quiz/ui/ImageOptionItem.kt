/*
 * Renders one image-answer button for each grid index and scores only the first tap on a question.
 * State flags shared with the quiz screen lock the question once it is answered. A correct tap
 * raises the score, plays the sound and lengthens the saved streak, while a wrong tap zeroes the
 * streak and vibrates. Either way, the view model stores whether the answer was right.
 */
package com.quarozo.cricketquiz.features.quiz.ui

import android.content.Context
import android.media.MediaPlayer
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.quarozo.cricketquiz.data.models.ImageOptionsQuizResponseDataItem
import com.quarozo.cricketquiz.data.preferences.AppSharedPreference
import com.quarozo.cricketquiz.features.home.viewmodel.HomeViewModel
import com.quarozo.cricketquiz.utils.common.vibrateOnWrongAnswer

internal class ImageOptionItem(
    private val currentQuestion: ImageOptionsQuizResponseDataItem,
    private val selectedOption: MutableState<String?>,
    private val isAnswered: MutableState<Boolean>,
    private val correctSound: MediaPlayer,
    private val homeViewModel: HomeViewModel,
    private val context: Context,
    private val correctAnswers: MutableState<Int>
) : @Composable (LazyGridItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyGridItemScope, index: Int) {
        // The grid supplies the index, and it must fall within the question's options list or this
        // line throws.
        val option = currentQuestion.options[index]
        ImageOptionButton(
            imageOption = option,
            isSelected = selectedOption.value == option,
            isCorrect = option == currentQuestion.correctOption,
            isAnswered = isAnswered.value,
            onClick = {
                // Only the first pick per question is scored.
                if (!isAnswered.value) {
                    // Marking the question answered here turns every later tap on any option of
                    // this question into a no-op.
                    selectedOption.value = option
                    isAnswered.value = true
                    if (option == currentQuestion.correctOption) {
                        correctAnswers.value++
                        correctSound.start()
                        // Each question adds exactly one to the total attempts, split between
                        // correct and incorrect. For example, with max 4 and current 3, a correct
                        // tap gives 4 and 4, and the next gives 5 and 5.
                        AppSharedPreference.CORRECT_ATTEMPT++
                        AppSharedPreference.TOTAL_ATTEMPTS++
                        AppSharedPreference.CURRENT_STREAK++
                        AppSharedPreference.MAX_STREAK =
                            maxOf(AppSharedPreference.MAX_STREAK, AppSharedPreference.CURRENT_STREAK)
                        homeViewModel.storeQuestionAccuracy(currentQuestion._id, true)
                    } else {
                        // A wrong answer resets the current streak to zero but leaves the saved
                        // maximum untouched.
                        AppSharedPreference.INCORRECT_ATTEMPTS++
                        AppSharedPreference.TOTAL_ATTEMPTS++
                        AppSharedPreference.CURRENT_STREAK = 0
                        vibrateOnWrongAnswer(context)
                        homeViewModel.storeQuestionAccuracy(currentQuestion._id, false)
                    }
                }
            }
        )
    }
}
