/*
 * Fixed hint text under a polling interval field that turns amber when the entered seconds drop
 * below 45.
 */
package com.lanteria.ui.screens

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.sp
import com.lanteria.ui.theme.AcarsAmber

@Composable
internal fun PollingHint(pollingInterval: MutableState<String>) {
    // Empty or non-numeric input counts as 60, so only a valid number such as "30" turns the hint
    // amber.
    Text(
        text = "Min 45s recommended (Hoppie spec: 45-75s)",
        color = if ((pollingInterval.value.toIntOrNull() ?: 60) < 45)
            AcarsAmber
        else
            MaterialTheme.colorScheme.onSurfaceVariant,
        fontSize = 10.sp
    )
}
