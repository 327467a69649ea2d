/*
 * Pairs a status code and message with the image-options quiz data.
 */
package com.quarozo.cricketquiz.data.models

data class ImageOptionsQuizResponse(
    val status: Int,
    val message: String,
    val data: ImageOptionsQuizResponseData
)
