/*
 * Bundles the app, device identifier and feedback text strings into one immutable value.
 */
package com.quarozo.cricketquiz.data.models

data class UserFeedbackRequest(
    val app: String,
    val deviceID: String,
    val feedback: String,
)
