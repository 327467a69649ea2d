/*
 * Event payload; eventID and valueID default to empty strings, but callers may pass null.
 */
package com.quarozo.cricketquiz.data.models

data class CustomEventRequest(
    val app: String,
    val deviceID: String,
    val version: Int,
    val type: String,
    val event: String,
    val value: String,
    val eventID: String? = "",
    val valueID: String? = "",
)
