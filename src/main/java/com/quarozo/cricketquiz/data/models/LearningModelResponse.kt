/*
 * Pairs a status code and message with the learning-model item data.
 */
package com.quarozo.cricketquiz.data.models

data class LearningModelResponse(
    val status: Int,
    val message: String,
    val data: LearningModelResponseData
)
