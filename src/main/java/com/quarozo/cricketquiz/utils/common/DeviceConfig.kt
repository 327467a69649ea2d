/*
 * Builds a device id from a random letter string, the device model and the install time, then
 * stores it so later calls return the same value.
 */
package com.quarozo.cricketquiz.utils.common

import android.os.Build
import com.quarozo.cricketquiz.data.preferences.AppSharedPreference
import kotlin.random.Random

fun generateCustomDeviceId(): String {
    return AppSharedPreference.CUSTOM_DEVICE_ID.ifBlank { null } ?: run {
        // A stored value of -1 counts as unset, so the current time is saved as the install time.
        val installTime = AppSharedPreference.INSTALL_TIME.takeIf { it != -1L } ?: System.currentTimeMillis().also {
            AppSharedPreference.INSTALL_TIME = it
        }
        "${shortAlphaOnlyId()}-${Build.MODEL}-${installTime}"
            .also { AppSharedPreference.CUSTOM_DEVICE_ID = it }
    }
}

fun shortAlphaOnlyId(length: Int = 8): String {
    val charPool = ('a'..'z') + ('A'..'Z')
    return (1..length)
        .map { charPool.random(Random.Default) }
        .joinToString("")
}
