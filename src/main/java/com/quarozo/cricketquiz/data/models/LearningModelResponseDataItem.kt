/*
 * One learning-model entry with its id, name, description and image URL.
 */
package com.quarozo.cricketquiz.data.models

data class LearningModelResponseDataItem(
    val _id: String,
    val name: String,
    val description: String,
    val imageURL: String
)
