package com.lanteria.ui.screens

/**
 * Each label equals its constant name, and the enum is visible only within this file.
 */
private enum class ComposeTab(val label: String) { TELEX("TELEX"), CPDLC("CPDLC"), CUSTOM("CUSTOM") }
