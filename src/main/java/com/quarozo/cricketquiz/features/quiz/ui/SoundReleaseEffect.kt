/*
 * Acts as the disposal result of a Compose disposable effect, releasing both sound players when
 * the effect leaves composition.
 */
package com.quarozo.cricketquiz.features.quiz.ui

import android.media.MediaPlayer
import androidx.compose.runtime.DisposableEffectResult

internal class SoundReleaseEffect(
    private val correctSound: MediaPlayer,
    private val wrongSound: MediaPlayer,
) : DisposableEffectResult {

    override fun dispose() {
        correctSound.release()
        wrongSound.release()
    }
}
