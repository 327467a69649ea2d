/*
 * Turns a past epoch-millisecond time into a relative phrase, or a formatted date for gaps of a
 * week or more.
 */
package com.quarozo.cricketquiz.utils.common

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object TimeUtils {
    fun fToNow(timeMillis: Long): String {
        val now = System.currentTimeMillis()
        val diff = now - timeMillis

        // Branches are checked from the smallest unit up and values are truncated: a 90-minute gap
        // gives "1 hours ago". A future time gives a negative diff and "just now".
        return when {
            diff < TimeUnit.SECONDS.toMillis(1) -> "just now"
            diff < TimeUnit.MINUTES.toMillis(1) -> "${TimeUnit.MILLISECONDS.toSeconds(diff)} seconds ago"
            diff < TimeUnit.HOURS.toMillis(1) -> "${TimeUnit.MILLISECONDS.toMinutes(diff)} minutes ago"
            diff < TimeUnit.DAYS.toMillis(1) -> "${TimeUnit.MILLISECONDS.toHours(diff)} hours ago"
            diff < TimeUnit.DAYS.toMillis(7) -> "${TimeUnit.MILLISECONDS.toDays(diff)} days ago"
            else -> {
                val sdf = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
                sdf.format(Date(timeMillis))
            }
        }
    }
}
