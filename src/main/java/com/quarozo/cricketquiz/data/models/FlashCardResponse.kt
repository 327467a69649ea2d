/*
 * Pairs an integer status and a message with a FlashCardList as its payload.
 */
package com.quarozo.cricketquiz.data.models

data class FlashCardResponse(
    val status: Int,
    val message: String,
    val data: FlashCardList
)
