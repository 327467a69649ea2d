/*
 * Stand-in for Google Play Billing (com.android.billingclient), which can't run here: there is no
 * Play Store to sell through. It answers the product details of the app's two plans, annual_plan and
 * lifetime_plan, with their prices as the store formats them and their amounts in micros, and it
 * answers every purchase unpaid. No call gives a paid answer, so AppSharedPreference.SUB_STATUS,
 * which only a paid answer may set, stays false.
 */
package billing

/**
 * One product as the store describes it. Amounts are in micros: 11990000 is 11.99 in the currency.
 * formattedPrice is the offer price; fullFormattedPrice is the price before the offer.
 */
class ProductDetails(
    val productId: String,
    val name: String,
    val priceCurrencyCode: String,
    val formattedPrice: String,
    val priceAmountMicros: Long,
    val fullFormattedPrice: String,
    val fullPriceAmountMicros: Long,
)

/**
 * The store's answer to a purchase. Only this stand-in makes one, and it is never paid.
 */
class Purchase internal constructor() {
    val isPaid: Boolean get() = false
}

object PlayBilling {
    private val products = listOf(
        ProductDetails("annual_plan", "Annual Plan", "USD", "$11.99", 11_990_000, "$23.99", 23_990_000),
        ProductDetails("lifetime_plan", "Lifetime Plan", "USD", "$29.99", 29_990_000, "$59.99", 59_990_000),
    )

    /** The details of each known product among productIds, in the store's order. */
    fun queryProductDetails(productIds: List<String>): List<ProductDetails> =
        products.filter { it.productId in productIds }

    /** Answers at once, and always unpaid. */
    fun purchase(productId: String): Purchase = Purchase()
}
