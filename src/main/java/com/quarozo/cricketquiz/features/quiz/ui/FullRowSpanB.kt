/*
 * Gives a lazy grid a span callback that ignores its scope and returns one fixed span for every
 * item.
 */
package com.quarozo.cricketquiz.features.quiz.ui

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

// Spans two grid columns.
internal object FullRowSpanB : (LazyGridItemSpanScope) -> GridItemSpan {

    override fun invoke(scope: LazyGridItemSpanScope): GridItemSpan = GridItemSpan(2)
}
