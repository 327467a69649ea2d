/*
 * Holds the list of image-options quiz items inside that response.
 */
package com.quarozo.cricketquiz.data.models

data class ImageOptionsQuizResponseData(
    val list: List<ImageOptionsQuizResponseDataItem>
)
