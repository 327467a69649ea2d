/*
 * Holds ImageContentQuestion items under a field named list.
 */
package com.quarozo.cricketquiz.data.models

data class GetPersonalityResponseData(
    val list: List<ImageContentQuestion>
)
