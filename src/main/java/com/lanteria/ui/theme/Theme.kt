/*
 * Defines a fixed dark color palette and applies it to Compose content through Material 3 theming.
 * The named colors feed one private scheme, which the theme composable always uses.
 */
package com.lanteria.ui.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// Cockpit dark palette
val AviationBlue = Color(0xFF1E3A5F)
val AviationBlueLight = Color(0xFF2E5F9E)
/**
 * AcarsGreen is used both as the secondary color and as the text color on the dark green secondary
 * container.
 */
val AcarsGreen = Color(0xFF00E676)
val AcarsAmber = Color(0xFFFFB300)
val AcarsRed = Color(0xFFEF5350)
val CockpitBackground = Color(0xFF0D1117)
val CockpitSurface = Color(0xFF161B22)
val CockpitSurfaceVariant = Color(0xFF21262D)
val OnCockpit = Color(0xFFE6EDF3)
val TextSecondary = Color(0xFF8B949E)

/**
 * Roles not set here, such as the light-mode variants, keep the defaults of darkColorScheme.
 */
private val DarkColorScheme = darkColorScheme(
    primary = AviationBlueLight,
    onPrimary = Color.White,
    primaryContainer = AviationBlue,
    onPrimaryContainer = OnCockpit,
    secondary = AcarsGreen,
    onSecondary = Color.Black,
    secondaryContainer = Color(0xFF003D1F),
    onSecondaryContainer = AcarsGreen,
    tertiary = AcarsAmber,
    onTertiary = Color.Black,
    background = CockpitBackground,
    onBackground = OnCockpit,
    surface = CockpitSurface,
    onSurface = OnCockpit,
    surfaceVariant = CockpitSurfaceVariant,
    onSurfaceVariant = TextSecondary,
    error = AcarsRed,
    onError = Color.White,
    outline = Color(0xFF30363D)
)

@Composable
fun LanteRiaTheme(content: @Composable () -> Unit) {
    // No light or dynamic scheme is chosen, so the app stays dark even when the system is in light
    // mode.
    MaterialTheme(
        colorScheme = DarkColorScheme,
        content = content
    )
}
