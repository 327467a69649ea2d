/*
 * Ties both quiz sound players to an effect's lifetime, releasing them when the effect is
 * disposed.
 */
package com.quarozo.cricketquiz.features.quiz.ui

import android.media.MediaPlayer
import androidx.compose.runtime.DisposableEffectResult

private class QuizSoundsDisposable(
    private val correctSound: MediaPlayer,
    private val wrongSound: MediaPlayer
) : DisposableEffectResult {
    override fun dispose() {
        // After release, neither player can be started again.
        correctSound.release()
        wrongSound.release()
    }
}
