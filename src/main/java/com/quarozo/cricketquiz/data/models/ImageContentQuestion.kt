/*
 * Holds one image quiz question with its options, correct option, explanation and image URL; the
 * three nullable false fields default to empty strings.
 */
package com.quarozo.cricketquiz.data.models

import com.google.errorprone.annotations.Keep

@Keep
data class ImageContentQuestion(
    val _id: String,
    val question: String,
    val options: List<String>,
    val correctOption: String,
    val explanation: String,
    val imageURL: String,
    val falseName: String? = "",
    val falseExplanation: String? = "",
    val falseImageURL: String? = ""
)
