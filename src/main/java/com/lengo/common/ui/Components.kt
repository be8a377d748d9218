/*
 * Small shared Compose pieces for the sheets: a button in the app's semibold text style, an app
 * bar whose close icon calls back to the caller, and a vertical gap of fixed height.
 */
package com.lengo.common.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.Button
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.lengo.common.ui.theme.LengoSemiBold16h4

@Composable
fun LengoButton(modifier: Modifier, text: String, onClick: () -> Unit) {
    Button(onClick, modifier) { Text(text, style = LengoSemiBold16h4()) }
}

/** A sheet's app bar: its title and a close control. */
@Composable
fun SheetAppBar(title: String, onClose: () -> Unit) {
    // Tests find the close icon by its content description "Close". The bar colour comes from the
    // theme's primaryVariant.
    TopAppBar(
        title = { Text(title) },
        actions = { IconButton(onClose) { Icon(Icons.Filled.Close, contentDescription = "Close") } },
        backgroundColor = MaterialTheme.colors.primaryVariant,
    )
}

@Composable
fun VerticleSpace(height: Dp) {
    Spacer(Modifier.height(height))
}
