// Stand-in for the app store's billing: a catalogue of the two plans and a purchase screen that answers unpaid.
package billing

import android.app.Activity
import android.os.Bundle
import java.text.NumberFormat
import java.util.Currency

/** A plan; its price text is formatted as a store does. */
class Plan(val priceAmountMicros: Long, val priceCurrencyCode: String, val freeTrial: Boolean) {
    val formattedPrice: String =
        NumberFormat.getCurrencyInstance().apply { currency = Currency.getInstance(priceCurrencyCode) }.format(priceAmountMicros / 1e6)
}

object Store {
    /** The purchase intent's extra: true buys the yearly plan, false the monthly. */
    const val YEARLY = "yearly"

    /** The catalogue, which a test may replace. */
    var monthly = Plan(9_990_000, "EUR", false)
    var yearly = Plan(59_990_000, "EUR", true)

    /** Nobody has paid, unless a test's own call says so. */
    var paid = false
}

/** The store's purchase screen: answers every purchase unpaid, unless a test set [Store.paid]. */
class PurchaseActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(if (Store.paid) RESULT_OK else RESULT_CANCELED)
        finish()
    }
}
