/*
 * Wraps a list of FlashCard values under a single field named list.
 */
package com.quarozo.cricketquiz.data.models

data class FlashCardList(
    val list: List<FlashCard>
)
