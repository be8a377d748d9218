/*
 * Supplies the subscription sheet's short texts in the UI language through inUiLanguage, which
 * picks the German text only for exactly "de" and the English one for any other code or null. It
 * also maps a language code to its flag drawable.
 */
package com.lengo.common

/** The text in the UI language: German for "de", English for any other or none. */
fun inUiLanguage(uiLanguage: String?, english: String, german: String) = if (uiLanguage == "de") german else english

fun billedMonthsString(uiLanguage: String?) = inUiLanguage(uiLanguage, "billed monthly", "monatlich abgerechnet")

fun billedYearlyString(uiLanguage: String?) = inUiLanguage(uiLanguage, "billed yearly", "jährlich abgerechnet")

fun getCancelAnytimeString(uiLanguage: String?) = inUiLanguage(uiLanguage, "Cancel anytime", "Jederzeit kündbar")

fun getMonthString(uiLanguage: String?) = inUiLanguage(uiLanguage, "month", "Monat")

fun getYearString(uiLanguage: String?) = inUiLanguage(uiLanguage, "year", "Jahr")

fun getDisclaimer(uiLanguage: String?) =
    inUiLanguage(uiLanguage, "Cancel before the trial ends, or the plan renews at its price.", "Kündige vor Ende des Tests, sonst verlängert sich das Abo zum Preis.")

fun getAccessMessage(uiLanguage: String?) =
    inUiLanguage(uiLanguage, "Full access right away, until you cancel.", "Sofort voller Zugriff, bis du kündigst.")

/**
 * Only the four listed codes have their own flag. Any other code falls to the else branch and gets
 * flag_other, so every code gets an icon.
 */
fun getDrawableForLangCode(code: String) = when (code) {
    "en" -> R.drawable.flag_en
    "de" -> R.drawable.flag_de
    "fr" -> R.drawable.flag_fr
    "es" -> R.drawable.flag_es
    else -> R.drawable.flag_other
}
