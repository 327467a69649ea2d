/*
 * Holds three composable lambdas, each built once and reused: a bottom navigation bar starting on
 * NavType.COMPASS, and two lazy-list spacers.
 */
package com.quarozo.cricketquiz.features.learning.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.quarozo.cricketquiz.features.common.components.Height
import com.quarozo.cricketquiz.utils.navigation.AppBottomNavigation
import com.quarozo.cricketquiz.utils.navigation.NavType

object ComposableSingletonsLearningModeScreenKt {
    /**
     * remember keeps the selected tab across recompositions; without it, each recomposition would
     * reset the selection to COMPASS.
     */
    internal val bottomNavigation: @Composable () -> Unit = {
        val selectedNav = remember { mutableStateOf(NavType.COMPASS) }
        AppBottomNavigation(selectedNav)
    }

    /**
     * Small gap of 10.Height() between list items.
     */
    internal val listTopSpacer: @Composable LazyItemScope.() -> Unit = {
        10.Height()
    }

    /**
     * Larger trailing gap of 100.Height().
     */
    internal val listBottomSpacer: @Composable LazyItemScope.() -> Unit = {
        100.Height()
    }
}
