/*
 * Builds the user's settings once in onCreate from the store's catalogue and the saved
 * preferences. It then sets a dark Material theme and hands the settings and a sheet navigator to
 * the composition through composition locals. The navigation graph has a single route,
 * "subscription", which is also the start, so the subscription sheet is the whole UI.
 */
package com.lengo.uni.ui

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import billing.Store
import com.lengo.model.data.Subscription
import java.util.Locale
import unnamed.Language
import unnamed.LocalSheetNavigator
import unnamed.LocalUserSettings
import unnamed.SheetNavigator
import unnamed.SubscriptionContent
import unnamed.UserSettings

/** The app's start: the subscription sheet, with the user's settings and the store's offers. */
class MainActivity : ComponentActivity() {
    /**
     * Assigned only inside setContent, so calling navController() before the first composition
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var navHostController: NavHostController

    fun navController() = navHostController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val preferences = getSharedPreferences("settings", MODE_PRIVATE)
        val monthly = Store.monthly
        val yearly = Store.yearly
        // The currency code comes from the yearly plan alone. An absent "uiLanguage" preference
        // falls back to the device's language. Recreating the activity reads the store and the
        // preferences again.
        val userSettings = UserSettings(
            Subscription(
                mutableStateOf(monthly.formattedPrice),
                mutableStateOf(yearly.formattedPrice),
                mutableStateOf(monthly.priceAmountMicros),
                mutableStateOf(yearly.priceAmountMicros),
                mutableStateOf(yearly.priceCurrencyCode),
                mutableStateOf(monthly.freeTrial),
                mutableStateOf(yearly.freeTrial),
            ),
            Store.paid,
            preferences.getString("selectedLanguage", null)?.let(::Language),
            preferences.getString("uiLanguage", Locale.getDefault().language),
        )
        val navy = Color(0xFF1E2A44)
        setContent {
            navHostController = rememberNavController()
            // By position the navy colour is primaryVariant, which SheetAppBar uses as its
            // background. The white secondaryVariant is the text colour of the plan cards.
            MaterialTheme(darkColors(Color(0xFF2E7D32), navy, onPrimary = Color.White, secondaryVariant = Color.White, onError = navy)) {
                CompositionLocalProvider(
                    LocalUserSettings provides userSettings,
                    LocalSheetNavigator provides SheetNavigator(this),
                ) {
                    NavHost(navHostController, "subscription") {
                        composable("subscription") { SubscriptionContent() }
                    }
                }
            }
        }
    }
}
