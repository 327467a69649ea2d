/*
 * Pairs an integer status and a message with a GenericResponseData payload, and is marked @Keep.
 */
package com.quarozo.cricketquiz.data.models

import com.google.errorprone.annotations.Keep

@Keep
data class GenericResponse(
    val status: Int,
    val message: String,
    val data: GenericResponseData
)
