package com.lanteria.util

import android.app.Notification
import android.app.NotificationManager
import com.lanteria.AppTestBase
import com.lanteria.data.model.ConnectionConfig
import com.lanteria.data.model.PollingState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class AcarsPollingServiceTest : AppTestBase(ConnectionConfig("SECRET", "TEST1", 1, autoStartPolling = false)) {

    private fun startService() = Robolectric.buildService(AcarsPollingService::class.java).create().startCommand(0, 1)

    @Test fun pollsAtOnceAndEveryIntervalEndingInLastPollWithANotification() {
        reply("ok {EDGG telex {HELLO}}")
        reply("ok")
        val service = startService()
        // The second poll, a second later, brings nothing new.
        waitFor { server.requestCount == 2 && (AcarsPollingService.pollingState.value as? PollingState.LastPoll)?.messageCount == 0 }
        assertTrue(AcarsPollingService.isRunning.value)
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
        assertTrue(posted.any { it.extras.getString(Notification.EXTRA_TEXT) == "EDGG: HELLO" })

        service.destroy()
        assertEquals(PollingState.Idle, AcarsPollingService.pollingState.value)
        assertFalse(AcarsPollingService.isRunning.value)
    }

    @Test fun aServerErrorEndsInError() {
        reply("error {illegal logon code}")
        val service = startService()
        waitFor { AcarsPollingService.pollingState.value is PollingState.Error }
        assertEquals(PollingState.Error("illegal logon code"), AcarsPollingService.pollingState.value)
        service.destroy()
    }
}
