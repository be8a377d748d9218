package com.lengo.model.data

import androidx.compose.runtime.State

/** The store's offers of the monthly and the yearly plan. */
class Subscription(
    val monthlyOfferPrice: State<String>,
    val yearlyOfferPrice: State<String>,
    val monthlyPriceAmountMicros: State<Long>,
    val yearlyPriceAmountMicros: State<Long>,
    val currencyCode: State<String>,
    val isMonthlyFreeTrailAvailable: State<Boolean>,
    val isYearlyFreeTrailAvailable: State<Boolean>,
)
