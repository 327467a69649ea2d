/*
 * Pairs one question's identifier with whether the answer given to it was correct.
 */
package com.quarozo.cricketquiz.data.models

import com.google.errorprone.annotations.Keep

@Keep
data class StoreAccuracyRequest(
    val questionID: String,
    val isCorrect: Boolean,
)
