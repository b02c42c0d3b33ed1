/*
 * End-to-end checks on the real activity through AppTestBase. They cover tab navigation and
 * selection, what a launch does with stored auto-start off and on, and that a snackbar is shown
 * and then cleared in the ViewModel.
 */
package com.lanteria

import android.Manifest
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.onNodeWithText
import com.lanteria.data.model.ConnectionConfig
import com.lanteria.util.AcarsPollingService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class AppTest : AppTestBase() {

    /**
     * Each tab label is clicked in turn and must become selected and show one text from its
     * screen. The map ends on Compose, so the loop also checks going back to the start tab.
     */
    @Test fun opensOnComposeAndEachBottomBarItemOpensItsScreen() {
        rule.onNodeWithText("TELEX MESSAGE").assertExists()
        mapOf("Messages" to "Link test", "Weather" to "ICAO STATION", "Settings" to "Save Settings", "Compose" to "TELEX MESSAGE")
            .forEach { (item, content) ->
                open(item)
                rule.onNodeWithText(item).assertIsSelected()
                rule.onNodeWithText(content).assertExists()
            }
        // Stored auto-start is off, whatever the ViewModel's initial config says.
        assertNull(shadowOf(app).nextStartedService)
        // A fresh launch asks for the notification permission.
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS),
            shadowOf(rule.activity).lastRequestedPermission?.requestedPermissions?.toList())
    }

    /**
     * An "ok" reply makes the link test succeed. The check passes only once the snackbar text has
     * appeared and the ViewModel has then cleared it.
     */
    @Test fun snackbarShowsTheMessageThenIsDismissed() {
        configure()
        reply("ok")
        open("Messages")
        click("Link test")
        waitForText("Link test OK ✓")
        waitFor { vm.snackbarMessage.value == null }
    }
}

/**
 * Stores auto-start as on before launch, so MainActivity's launch check should start the service.
 */
class AutoStartTest : AppTestBase(ConnectionConfig("SECRET", "TEST1", autoStartPolling = true)) {

    @Test fun storedAutoStartStartsPollingAtLaunch() {
        // The start follows an asynchronous read of the settings, so the test waits for it instead
        // of checking at once.
        waitFor { shadowOf(app).peekNextStartedService() != null }
        assertEquals(AcarsPollingService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
    }
}
