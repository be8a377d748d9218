/*
 * Holds the app's gold accent colour and its text styles. Each style function builds a new
 * TextStyle on every call and sets only weight and size.
 */
package com.lengo.common.ui.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

val CoinGold = Color(0xFFFFC83D)

fun LengoBold20() = TextStyle(fontWeight = FontWeight.Bold, fontSize = 20.sp)

fun LengoHeading5() = TextStyle(fontWeight = FontWeight.Bold, fontSize = 24.sp)

fun LengoRegular18h4() = TextStyle(fontSize = 18.sp)

fun LengoSemiBold16h4() = TextStyle(fontWeight = FontWeight.SemiBold, fontSize = 16.sp)
