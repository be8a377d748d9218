/*
 * Drives MainActivity under Robolectric with the store's default catalogue. It checks the sheet's
 * texts, card selection, closing, the German premium variant and the purchase intent. Store is a
 * global object, so the premium test sets paid back to false in finally. The activity reads Store
 * and the preferences only in onCreate, which is why that test recreates it.
 */
package unnamed

import android.content.Context
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import billing.PurchaseActivity
import billing.Store
import com.lengo.common.UnSubAppContract
import com.lengo.common.getAccessMessage
import com.lengo.common.getDisclaimer
import com.lengo.uni.ui.MainActivity
import org.junit.Assert.*
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SubscriptionSheetTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    @Test
    fun startShowsThePlansAndCloseFinishes() {
        compose.onNodeWithText("Language plan").assertExists()
        compose.onNodeWithText("€9.99 billed monthly").assertExists()
        // The yearly card's text: 59_990_000 micros over twelve months is 4.9992, formatted as
        // €5.00 ahead of the yearly price.
        compose.onNodeWithText("Free trial, then €5.00/month (€59.99/year)").assertExists()
        compose.onNodeWithContentDescription("Close").performClick()
        // The sheet is the only back-stack entry, so closing finishes the activity rather than
        // popping.
        assertTrue(compose.activity.isFinishing)
    }

    @Test
    fun tappingTheMonthlyCardSelectsItAndShowsTheAccessMessage() {
        compose.onNodeWithText(getDisclaimer("en")).assertExists()
        compose.onNodeWithText("€9.99 billed monthly").performClick().assertIsSelected()
        compose.onNodeWithText("€59.99 billed yearly").assertIsNotSelected()
        compose.onNodeWithText(getAccessMessage("en")).assertExists()
        // Selecting the monthly plan, which has no trial, swaps the trial disclaimer for the
        // access message.
        compose.onNodeWithText(getDisclaimer("en")).assertDoesNotExist()
    }

    @Test
    fun premiumUserWithGermanUiSeesTheProPlanInGerman() {
        Store.paid = true
        try {
            // commit writes synchronously, so the recreated activity's onCreate reads "de".
            compose.activity.getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putString("uiLanguage", "de").commit()
            compose.activityRule.scenario.recreate()
            compose.onNodeWithText("Polyglott Pro").assertExists()
            compose.onNodeWithText("All lessons of all languages").assertExists()
            compose.onNodeWithText("Gratis testen, danach €5.00/Monat (€59.99/Jahr)").assertExists()
        } finally {
            Store.paid = false
        }
    }

    @Test
    fun letsGoBuysTheChosenPlanAndTheStoreAnswersUnpaid() {
        compose.onNodeWithText("Let's go").performClick()
        // The yearly plan is selected at start, so the first purchase intent asks for the yearly
        // plan.
        val yearly = shadowOf(compose.activity).nextStartedActivityForResult.intent
        assertEquals(PurchaseActivity::class.java.name, yearly.component?.className)
        assertTrue(yearly.getBooleanExtra(Store.YEARLY, false))

        compose.onNodeWithText("€9.99 billed monthly").performClick()
        compose.onNodeWithText("Let's go").performClick()
        val monthly = shadowOf(compose.activity).nextStartedActivityForResult.intent
        assertFalse(monthly.getBooleanExtra(Store.YEARLY, true))

        // With Store.paid false, PurchaseActivity answers RESULT_CANCELED, which parseResult turns
        // into false.
        val purchase = shadowOf(Robolectric.buildActivity(PurchaseActivity::class.java, monthly).create().get())
        assertFalse(UnSubAppContract().parseResult(purchase.resultCode, purchase.resultIntent))
    }
}
