/*
 * Draws a caption upper-cased, in the small label style with wide letter spacing and the theme's
 * muted colour, so "polling" shows as "POLLING".
 */
package com.lanteria.ui.components

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp

/**
 * Small upper-case caption above a group of controls.
 */
@Composable
fun SectionLabel(text: String) {
    Text(
        text          = text.uppercase(),
        style         = MaterialTheme.typography.labelSmall,
        letterSpacing = 1.5.sp,
        color         = MaterialTheme.colorScheme.onSurfaceVariant
    )
}
