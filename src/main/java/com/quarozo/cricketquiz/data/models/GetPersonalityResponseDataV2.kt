/*
 * Holds ImageContentQuestion items under a field named questions, where GetPersonalityResponseData
 * uses list.
 */
package com.quarozo.cricketquiz.data.models

data class GetPersonalityResponseDataV2(
    val questions: List<ImageContentQuestion>
)
