/*
 * Fixed set of navigation destinations, each carrying its route string.
 */
package com.lanteria.ui

sealed class Screen(val route: String) {
    data object Compose : Screen("compose")
    data object Messages : Screen("messages")
    data object Weather : Screen("weather")
    data object Settings : Screen("settings")
}
