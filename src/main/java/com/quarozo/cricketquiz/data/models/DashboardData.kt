/*
 * Dashboard payload; the three nullable counts default to 0 when the constructor is called without
 * them.
 */
package com.quarozo.cricketquiz.data.models

data class DashboardData(val app: App, val levelCount: Int? = 0, val thresholdVersion: Int? = 0, val dailyQuizSubmissionCount: Int? = 0, val categories: List<CategoryContent>, val imageContents: List<ImageContent>, val info: String)
