/*
 * Immutable record pairing an info request type with its display label, icon, color and example
 * text.
 */
package com.lanteria.ui.screens

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import com.lanteria.data.model.InfoRequestType

data class InfoCategory(
    val label: String,
    val type: InfoRequestType,
    val icon: ImageVector,
    val color: Color,
    val example: String
)
