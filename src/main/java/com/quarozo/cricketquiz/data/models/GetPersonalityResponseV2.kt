/*
 * Pairs status and message with a GetPersonalityResponseDataV2 payload, whose items sit under
 * questions.
 */
package com.quarozo.cricketquiz.data.models

data class GetPersonalityResponseV2(
    val status: Int,
    val message: String,
    val data: GetPersonalityResponseDataV2
)
