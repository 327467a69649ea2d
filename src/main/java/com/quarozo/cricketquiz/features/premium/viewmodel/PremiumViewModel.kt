package com.quarozo.cricketquiz.features.premium.viewmodel

import billing.PlayBilling
import billing.ProductDetails
import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.MavericksViewModel
import com.quarozo.cricketquiz.utils.billing.PurchasePlanClass
import java.text.NumberFormat
import java.util.Currency

data class PremiumState(
    val productPlanList: List<PurchasePlanClass> = emptyList(),
) : MavericksState

/**
 * Loads the premium plans from the store (the billing stand-in here) when it is created.
 */
class PremiumViewModel(initialState: PremiumState) : MavericksViewModel<PremiumState>(initialState) {

    init {
        val plans = PlayBilling.queryProductDetails(listOf("annual_plan", "lifetime_plan"))
            .map { it.toPurchasePlan() }
        setState { copy(productPlanList = plans) }
    }

    /**
     * Store prices are shown as the store formats them. The saving compares the offer price with the
     * full price, rounded down: 11.99 against 23.99 saves 50%. Only the annual plan has months to
     * share its price over; the lifetime plan's per-month texts stay empty.
     */
    private fun ProductDetails.toPurchasePlan(): PurchasePlanClass {
        val months = if (productId == "annual_plan") 12 else 0
        val saving = (fullPriceAmountMicros - priceAmountMicros) * 100 / fullPriceAmountMicros
        return PurchasePlanClass(
            productId = productId,
            planName = name,
            offPercentage = "$saving%",
            timeAbbreviation = if (months > 0) "${months}M" else "",
            planPrice = formattedPrice,
            planPriceCut = fullFormattedPrice,
            perMonthPrice = if (months > 0) perMonth(priceAmountMicros, months) else "",
            perMonthCut = if (months > 0) perMonth(fullPriceAmountMicros, months) else "",
        )
    }

    // For example 11990000 micros over 12 months in USD gives "$1.00/month".
    private fun ProductDetails.perMonth(micros: Long, months: Int): String {
        val format = NumberFormat.getCurrencyInstance()
        format.currency = Currency.getInstance(priceCurrencyCode)
        return format.format(micros / 1_000_000.0 / months) + "/month"
    }
}
