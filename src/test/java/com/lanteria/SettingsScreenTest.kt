package com.lanteria

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.lanteria.data.model.ConnectionConfig
import com.lanteria.data.repository.SettingsRepository
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SettingsScreenTest : AppTestBase() {

    private fun stored() = runBlocking { SettingsRepository(app).config.first() }

    @Test fun savedSettingsReloadWithCallsignUpperCasedAndIntervalClamped() {
        open("Settings")
        rule.onNodeWithText("HOPPIE LOGON CODE").performTextInput(" secret ")
        rule.onNodeWithText("CALLSIGN").performTextInput("test1 ")
        rule.onNodeWithText("INTERVAL (sec)").performTextReplacement("5")
        click("Save Settings")
        waitFor { vm.config.value.pollingIntervalSeconds == 20 }
        assertEquals(ConnectionConfig("secret", "TEST1", 20, autoStartPolling = false), stored())

        rule.onNodeWithText("INTERVAL (sec)").performTextReplacement("")
        click("Save Settings")
        waitFor { vm.config.value.pollingIntervalSeconds == 60 }
        assertEquals(60, stored().pollingIntervalSeconds)
    }

    @Test fun clearingEndsTheCpdlcSession() {
        configure()
        reply("ok {EDGG cpdlc {/data2/7/1/NE/LOGON ACCEPTED}}")
        reply("ok")
        vm.pollOnce()
        waitFor { vm.activeCpdlcFacility.value == "EDGG" }
        vm.sendCpdlc("EDGG", "/data2/1/7/N/WILCO")
        waitFor { vm.outgoingMin.value == 2 }

        open("Settings")
        click("Clear All Messages & CPDLC Sessions")
        assertTrue(vm.messages.value.isEmpty())
        assertEquals("", vm.activeCpdlcFacility.value)
        assertEquals("", vm.activeCpdlcMin.value)
        assertEquals(1, vm.outgoingMin.value)
    }
}
