/*
 * Icon button that flips a boolean state owned by the caller, so every composable that reads the
 * same state updates together.
 */
package com.lanteria.ui.screens

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

@Composable
internal fun LogonToggle(showLogon: MutableState<Boolean>) {
    // Writing the value recomposes all readers, including this icon, which then swaps to the
    // opposite glyph.
    IconButton(onClick = { showLogon.value = !showLogon.value }) {
        // The icon and its description name the action a tap performs: while the value is shown,
        // it offers Hide.
        Icon(
            imageVector = if (showLogon.value) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
            contentDescription = if (showLogon.value) "Hide" else "Show",
            modifier = Modifier.size(18.dp)
        )
    }
}
