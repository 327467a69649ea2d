package com.quarozo.cricketquiz.utils.billing

/**
 * One plan as the premium page shows it. Prices are display texts; an empty text shows nothing.
 */
data class PurchasePlanClass(
    val productId: String = "",
    val planName: String = "",
    val offPercentage: String = "",
    val timeAbbreviation: String = "",
    val planPrice: String = "",
    val planPriceCut: String = "",
    val perMonthPrice: String = "",
    val perMonthCut: String = "",
)
