/*
 * Keeps an ImageContent and the HomeViewModel together so calling the instance inside a lazy list
 * draws them.
 */
package com.quarozo.cricketquiz.features.learning.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.quarozo.cricketquiz.data.models.ImageContent
import com.quarozo.cricketquiz.features.home.viewmodel.HomeViewModel

internal class LearningModeItemSecond(
    private val item: ImageContent,
    private val homeViewModel: HomeViewModel,
) {
    /**
     * Passes the stored item and view model straight to LearningModeItem.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        LearningModeItem(item, homeViewModel)
    }
}
