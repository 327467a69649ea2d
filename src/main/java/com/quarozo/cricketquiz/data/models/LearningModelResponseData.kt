/*
 * Holds the list of learning-model items inside that response.
 */
package com.quarozo.cricketquiz.data.models

data class LearningModelResponseData(
    val list: List<LearningModelResponseDataItem>
)
