/*
 * One image quiz item: its id, question, image URL, options, correct option and explanation.
 */
package com.quarozo.cricketquiz.data.models

data class ImageOptionsQuizResponseDataItem(
    val _id: String,
    val question: String,
    val imageURL: String,
    val options: List<String>,
    val correctOption: String,
    val explanation: String
)
