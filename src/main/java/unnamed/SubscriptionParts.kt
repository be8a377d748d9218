/*
 * Holds the subscription sheet's shared state types and building blocks. The settings and the
 * sheet navigator reach composables through two static composition locals, which MainActivity must
 * provide. The plan cards and their description texts are built from the UI language and the
 * store's prices. pricePerMonth turns the yearly price in micros into a monthly amount by dividing
 * by 12e6 (micros to units, then by twelve) and formats it as currency in the default locale. For
 * 59_990_000 EUR that gives 4.9992, shown as €5.00 in the tests.
 */
package unnamed

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.lengo.common.R
import com.lengo.common.getMonthString
import com.lengo.common.inUiLanguage
import com.lengo.common.ui.theme.CoinGold
import com.lengo.common.ui.theme.LengoBold20
import com.lengo.common.ui.theme.LengoRegular18h4
import com.lengo.common.ui.theme.LengoSemiBold16h4
import com.lengo.model.data.Subscription
import java.text.NumberFormat
import java.util.Currency

class Language(val code: String)

/** The user's settings, as MainActivity reads them. */
class UserSettings(
    val subscription: Subscription,
    val isPremium: Boolean,
    val selectedLanguage: Language?,
    val uiLanguage: String?,
)

/** Closes the sheet on top; with nothing beneath it, the activity finishes. */
class SheetNavigator(private val activity: Activity) {
    /**
     * When no entry lies beneath the current one, the sheet is the only screen, so the activity
     * finishes instead of popping.
     */
    fun close(navController: NavController) {
        if (navController.previousBackStackEntry == null) activity.finish() else navController.popBackStack()
    }
}

/**
 * Reading either local with no provider above it throws through error(). Any composable that uses
 * them must therefore sit inside MainActivity's CompositionLocalProvider.
 */
val LocalUserSettings = staticCompositionLocalOf<UserSettings> { error("No user settings") }

val LocalSheetNavigator = staticCompositionLocalOf<SheetNavigator> { error("No sheet navigator") }

@Composable
fun CircleText(size: Dp, color: Color, text: String, borderWidth: Dp, style: TextStyle) {
    Box(
        Modifier
            .size(size)
            .border(borderWidth, Color.LightGray.copy(alpha = 0.5f), CircleShape)
            .background(color, CircleShape),
        contentAlignment = Alignment.Center
    ) {
        Text(text, style = style)
    }
}

@Composable
fun SubscriptionFeatureList(isPremium: Boolean) {
    Column(Modifier.padding(horizontal = 16.dp)) {
        // Premium users get the pro feature list and everyone else gets the language feature list;
        // the texts come from string-array resources.
        stringArrayResource(if (isPremium) R.array.sub_pro_features else R.array.sub_language_features)
            .forEach { TextWithCheckIcon(it) }
    }
}

/** A plan's card; the selected one has a gold border. */
@Composable
fun SubscriptionOptionCard(
    uiLanguage: String?,
    billing: String,
    cancelAnytime: String,
    description: String,
    selected: Boolean,
    offerLabel: String?,
    trialAvailable: Boolean,
    onClick: () -> Unit,
) {
    val textColor = MaterialTheme.colors.secondaryVariant
    // The first padding is the card's outer margin and the last is its inner spacing, so the
    // border and the click area lie between them. selectable also marks the card as selected in
    // semantics, which assertIsSelected reads.
    Column(
        Modifier
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .fillMaxWidth()
            .border(if (selected) 3.dp else 1.dp, if (selected) CoinGold else Color.Gray, RoundedCornerShape(12.dp))
            .selectable(selected, onClick = onClick)
            .padding(16.dp)
    ) {
        offerLabel?.let { Text(it, color = CoinGold, style = LengoSemiBold16h4()) }
        Text(billing, color = textColor, style = LengoBold20())
        Text(description, color = textColor, style = LengoRegular18h4())
        Text(cancelAnytime, color = textColor, style = LengoSemiBold16h4())
        if (trialAvailable) {
            Text(inUiLanguage(uiLanguage, "Free trial", "Gratis testen"), color = CoinGold, style = LengoSemiBold16h4())
        }
    }
}

fun monthlyPlanDescription(uiLanguage: String?, pricePerMonth: String, trialAvailable: Boolean) =
    if (trialAvailable) inUiLanguage(uiLanguage, "Free trial, then $pricePerMonth", "Gratis testen, danach $pricePerMonth")
    else pricePerMonth

/**
 * Builds the per-month text and hands it to monthlyPlanDescription, which adds the trial prefix.
 * With "en", pricePerMonth "€5.00", pricePerYear "€59.99/year" and a trial, the result is "Free
 * trial, then €5.00/month (€59.99/year)".
 */
fun yearlyPlanDescription(uiLanguage: String?, pricePerMonth: String, pricePerYear: String, trialAvailable: Boolean) =
    monthlyPlanDescription(uiLanguage, "$pricePerMonth/${getMonthString(uiLanguage)} ($pricePerYear)", trialAvailable)

/** The yearly plan's price for one month, in its currency; null while an input is missing. */
fun pricePerMonth(yearlyMicros: Long?, yearlyPrice: String?, currencyCode: String?): String? =
    if (yearlyMicros == null || yearlyPrice == null || currencyCode == null) null
    else NumberFormat.getCurrencyInstance().apply { currency = Currency.getInstance(currencyCode) }.format(yearlyMicros / 12e6)
