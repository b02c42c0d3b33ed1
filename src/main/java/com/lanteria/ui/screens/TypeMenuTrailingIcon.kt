/*
 * Material dropdown arrow whose orientation follows the expanded flag passed in.
 */
package com.lanteria.ui.screens

import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.runtime.Composable

@Composable
internal fun TypeMenuTrailingIcon(typeMenuExpanded: Boolean) {
    ExposedDropdownMenuDefaults.TrailingIcon(expanded = typeMenuExpanded)
}
