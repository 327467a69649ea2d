/*
 * Holds one flash card: an identifier, a display name and an image URL.
 */
package com.quarozo.cricketquiz.data.models

data class FlashCard(
    val _id: String,
    val name: String,
    val imageURL: String
)
