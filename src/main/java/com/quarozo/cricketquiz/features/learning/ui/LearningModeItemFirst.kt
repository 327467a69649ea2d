/*
 * Pairs an ImageContent with the HomeViewModel so the pair can be drawn as a lazy-list item by
 * calling the instance.
 */
package com.quarozo.cricketquiz.features.learning.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.quarozo.cricketquiz.data.models.ImageContent
import com.quarozo.cricketquiz.features.home.viewmodel.HomeViewModel

internal class LearningModeItemFirst(
    private val item: ImageContent,
    private val homeViewModel: HomeViewModel,
) {
    /**
     * Drawing is done by LearningModeItem, using the stored item and view model.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        LearningModeItem(item, homeViewModel)
    }
}
