/*
 * Holds one composable lambda that adds 150.Height() as a lazy-list item.
 */
package com.quarozo.cricketquiz.features.learning.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.quarozo.cricketquiz.features.common.components.Height

/**
 * A val in an object is built once, so the same lambda is reused on every recomposition.
 */
object ComposableSingletonsLearningModeLandingScreenKt {
    // Bottom spacer of the landing list
    internal val listBottomSpacer: @Composable LazyItemScope.() -> Unit = {
        150.Height()
    }
}
