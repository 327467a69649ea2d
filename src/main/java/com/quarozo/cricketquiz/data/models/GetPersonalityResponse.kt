/*
 * Pairs an integer status and a message with a GetPersonalityResponseData payload.
 */
package com.quarozo.cricketquiz.data.models

data class GetPersonalityResponse(
    val status: Int,
    val message: String,
    val data: GetPersonalityResponseData
)
