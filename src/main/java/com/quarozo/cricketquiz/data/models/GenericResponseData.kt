/*
 * Carries a single info string as the payload of GenericResponse, and is marked @Keep.
 */
package com.quarozo.cricketquiz.data.models

import com.google.errorprone.annotations.Keep

@Keep
data class GenericResponseData(val info: String)
