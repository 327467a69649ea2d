/*
 * Frees the correct and wrong answer sound players, in that order, when the owning effect is
 * disposed.
 */
package com.quarozo.cricketquiz.features.quiz.ui

import android.media.MediaPlayer
import androidx.compose.runtime.DisposableEffectResult

private class TrueFalseSoundsDisposable(
    private val correctSound: MediaPlayer,
    private val wrongSound: MediaPlayer
) : DisposableEffectResult {
    override fun dispose() {
        // A released player cannot be played again.
        correctSound.release()
        wrongSound.release()
    }
}
