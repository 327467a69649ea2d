/*
 * Holds the content ID and remark that make up a question report.
 */
package com.quarozo.cricketquiz.data.models

import com.google.errorprone.annotations.Keep

@Keep
data class ReportQuestionRequest(
    val contentID: String,
    val remark: String
)
