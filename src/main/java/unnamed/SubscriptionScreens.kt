/*
 * Renders the subscription sheet: a header badge, a feature list, one card each for the monthly
 * and yearly plans, a note under the cards, and a bottom button that starts the plan flow.
 * SubscriptionContent reads the subscription and premium status from LocalUserSettings once, in a
 * LaunchedEffect. It keeps the chosen plan in yearlySelected and the trial flag in trialSelected,
 * and the click handlers of both plan cards update those two values. The note text and the value
 * passed to the launcher are derived from that state, so tapping a card recomposes the sheet with
 * matching text and launch input. TextWithCheckIcon draws a single check-marked line of text.
 */
package unnamed

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lengo.common.R
import com.lengo.common.UnSubAppContract
import com.lengo.common.billedMonthsString
import com.lengo.common.billedYearlyString
import com.lengo.common.getAccessMessage
import com.lengo.common.getCancelAnytimeString
import com.lengo.common.getDisclaimer
import com.lengo.common.getDrawableForLangCode
import com.lengo.common.getMonthString
import com.lengo.common.getYearString
import com.lengo.common.ui.LengoButton
import com.lengo.common.ui.SheetAppBar
import com.lengo.common.ui.VerticleSpace
import com.lengo.common.ui.theme.CoinGold
import com.lengo.common.ui.theme.LengoBold20
import com.lengo.common.ui.theme.LengoHeading5
import com.lengo.common.ui.theme.LengoRegular18h4
import com.lengo.common.ui.theme.LengoSemiBold16h4
import com.lengo.model.data.Subscription
import com.lengo.uni.ui.MainActivity

/**
 * Lays out a fixed 18dp check icon followed by the text. The text's weight(1f) gives it all
 * remaining row width, so long strings wrap beside the icon instead of pushing it out.
 */
@Composable
fun TextWithCheckIcon(text: String) {
    Row {
        Icon(
            imageVector = Icons.Filled.Check,
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = MaterialTheme.colors.onPrimary,
        )
        Text(
            text = text,
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 8.dp)
                .fillMaxWidth()
                .weight(1f),
            color = MaterialTheme.colors.secondaryVariant,
            textAlign = TextAlign.Start,
            style = LengoSemiBold16h4()
        )
    }
}


/**
 * Shows the plan picker for the current user. The monthly and yearly cards are mutually exclusive
 * through the single yearlySelected flag.
 */
@Composable
fun SubscriptionContent() {
    // The cast requires this composable to be hosted in MainActivity; in any other activity it
    // throws ClassCastException.
    val context = LocalContext.current as MainActivity
    val navHostController = context.navController()
    val sheetNavigator = LocalSheetNavigator.current
    val userSettings = LocalUserSettings.current
    // The result callback is empty, so whatever the contract returns is ignored.
    val launcher = rememberLauncherForActivityResult(UnSubAppContract()) {}
    // The state values below start as placeholders (null subscription, not premium, empty title)
    // and hold these values until the LaunchedEffect has run.
    var subscription by remember { mutableStateOf<Subscription?>(null) }
    var isPremium by remember { mutableStateOf(false) }
    var title by remember { mutableStateOf("") }
    val languagePlanTitle = stringResource(R.string.languagePlan)
    val polyglottProTitle = stringResource(R.string.sub_polyglott_pro)
    var trialSelected by remember { mutableStateOf(false) }
    var yearlySelected by remember { mutableStateOf(true) }
    // Keyed on subscription, so a new derived state is built whenever the subscription object is
    // replaced. The yearly card then shows the current yearly offer price as its label.
    val yearlyOfferLabel by remember(subscription) {
        derivedStateOf { subscription?.yearlyOfferPrice?.value }
    }

    // Keyed on Unit, so this runs once each time the sheet enters composition. Later changes to
    // userSettings are not picked up while the sheet stays shown.
    LaunchedEffect(Unit) {
        subscription = userSettings.subscription
        isPremium = userSettings.isPremium
        // The two titles are resolved outside the coroutine because stringResource can only be
        // called during composition. Here the code only picks between them, using the isPremium
        // value set on the line above.
        title = if (isPremium) polyglottProTitle else languagePlanTitle
        // Mirrors the yearly card because yearlySelected starts as true. For example, with a
        // yearly trial available, trialSelected becomes true and the disclaimer text shows first.
        trialSelected = subscription?.isYearlyFreeTrailAvailable?.value ?: false
    }

    Column(
        Modifier
            .fillMaxSize()
            .background(MaterialTheme.colors.primaryVariant)
            .statusBarsPadding()
            .navigationBarsPadding()
    ) {
        // The close action needs the nav controller taken from the activity above.
        SheetAppBar(title) { sheetNavigator.close(navHostController) }
        // A Box lets the button bar overlay the bottom of the scrolling column rather than sit
        // below it.
        Box(Modifier.fillMaxSize()) {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                VerticleSpace(10.dp)
                // Premium users see a gold circle with an infinity sign. Other users see the flag
                // of their selected language in a grey ring, and no badge at all if no language is
                // selected.
                if (isPremium) {
                    CircleText(75.dp, CoinGold, "\u221e", 6.5.dp, LengoHeading5())
                } else {
                    val selectedLanguage = userSettings.selectedLanguage
                    if (selectedLanguage != null) {
                        Box(
                            Modifier
                                .size(75.dp)
                                .border(6.5.dp, Color.LightGray.copy(alpha = 0.5f), CircleShape)
                        ) {
                            Image(
                                painter = painterResource(getDrawableForLangCode(selectedLanguage.code)),
                                contentDescription = null,
                                modifier = Modifier.fillMaxSize()
                            )
                        }
                    }
                }
                VerticleSpace(8.dp)
                Text(
                    text = stringResource(R.string.sub_serious),
                    modifier = Modifier
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                        .fillMaxWidth(),
                    color = MaterialTheme.colors.secondaryVariant,
                    letterSpacing = 0.4.sp,
                    textAlign = TextAlign.Center,
                    style = LengoBold20().copy(fontSize = 20.sp)
                )

                SubscriptionFeatureList(isPremium)

                val uiLanguage = userSettings.uiLanguage
                val monthlyBilling = "${subscription?.monthlyOfferPrice?.value} ${billedMonthsString(uiLanguage)}"
                val monthlyCancelAnytime = getCancelAnytimeString(uiLanguage)
                // With no UI language this string is empty rather than missing a unit.
                val monthlyPricePerMonth = uiLanguage?.let {
                    "${subscription?.monthlyOfferPrice?.value}/${getMonthString(it)}"
                } ?: ""
                val monthlyTrialAvailable = subscription?.isMonthlyFreeTrailAvailable?.value ?: false
                val monthlyDescription = monthlyPlanDescription(uiLanguage, monthlyPricePerMonth, monthlyTrialAvailable)
                // This card counts as selected whenever the yearly plan is not selected. It is
                // given no offer label.
                SubscriptionOptionCard(
                    uiLanguage,
                    monthlyBilling,
                    monthlyCancelAnytime,
                    monthlyDescription,
                    !yearlySelected,
                    null,
                    subscription?.isMonthlyFreeTrailAvailable?.value ?: false
                ) {
                    // Switching plans also resets trialSelected to that plan's trial availability.
                    // For example, if the monthly plan has no trial, trialSelected becomes false
                    // and the note below switches to the access message.
                    yearlySelected = false
                    trialSelected = subscription?.isMonthlyFreeTrailAvailable?.value ?: false
                }

                val yearlyBilling = "${subscription?.yearlyOfferPrice?.value} ${billedYearlyString(uiLanguage)}"
                val yearlyCancelAnytime = getCancelAnytimeString(uiLanguage)
                val yearlyOfferPrice = subscription?.yearlyOfferPrice?.value
                val yearlyPriceAmountMicros = subscription?.yearlyPriceAmountMicros?.value
                val currencyCode = subscription?.currencyCode?.value
                // Built from the yearly price fields; falls back to an empty string when
                // pricePerMonth returns null.
                val yearlyPricePerMonth = pricePerMonth(yearlyPriceAmountMicros, yearlyOfferPrice, currencyCode) ?: ""
                // With no UI language this string is empty, the same as the monthly per-month
                // text.
                val yearlyPricePerYear = uiLanguage?.let {
                    "${subscription?.yearlyOfferPrice?.value}/${getYearString(it)}"
                } ?: ""
                val yearlyTrialAvailable = subscription?.isYearlyFreeTrailAvailable?.value ?: false
                val yearlyDescription =
                    yearlyPlanDescription(uiLanguage, yearlyPricePerMonth, yearlyPricePerYear, yearlyTrialAvailable)
                // The only card given an offer label, taken from the derived yearlyOfferLabel
                // state.
                SubscriptionOptionCard(
                    uiLanguage,
                    yearlyBilling,
                    yearlyCancelAnytime,
                    yearlyDescription,
                    yearlySelected,
                    yearlyOfferLabel,
                    subscription?.isYearlyFreeTrailAvailable?.value ?: false
                ) {
                    // Tapping this card selects yearly and sets trialSelected to the yearly trial
                    // flag, undoing any monthly choice.
                    yearlySelected = true
                    trialSelected = subscription?.isYearlyFreeTrailAvailable?.value ?: false
                }

                VerticleSpace(8.dp)
                // trialSelected decides which note appears: the disclaimer while the chosen plan
                // offers a trial, otherwise the access message.
                Text(
                    text = if (trialSelected) getDisclaimer(uiLanguage) else getAccessMessage(uiLanguage),
                    modifier = Modifier
                        .padding(horizontal = 16.dp, vertical = 8.dp)
                        .fillMaxWidth(),
                    color = MaterialTheme.colors.secondaryVariant,
                    textAlign = TextAlign.Start,
                    style = LengoRegular18h4().copy(fontSize = 14.sp)
                )
            }

            // Pinned to the bottom of the outer Box, on its own background, so the button stays
            // visible while the content scrolls.
            Box(
                Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .background(MaterialTheme.colors.onError)
            ) {
                // The contract input is the yearlySelected Boolean: true when the yearly card is
                // chosen and false when the monthly card is chosen.
                LengoButton(
                    Modifier
                        .navigationBarsPadding()
                        .fillMaxWidth()
                        .padding(16.dp),
                    stringResource(R.string.letsGo),
                    onClick = { launcher.launch(yearlySelected) }
                )
            }
        }
    }
}
