/*
 * Status and message returned when a custom event is stored.
 */
package com.quarozo.cricketquiz.data.models

data class CustomEventResponse(val status: Int, val message: String)
