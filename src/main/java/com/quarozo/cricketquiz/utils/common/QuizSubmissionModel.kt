/*
 * Holds one quiz result; timestamp defaults to the creation time in milliseconds.
 */
package com.quarozo.cricketquiz.utils.common

data class QuizSubmissionModel(
    val quiz: String,
    val correctCount: Int,
    val totalCount: Int,
    val timestamp: Long = System.currentTimeMillis()
)
