package com.lanteria

import androidx.compose.ui.test.onNodeWithText
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.lanteria.util.AcarsPollingService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class MessagesScreenTest : AppTestBase() {

    @Test fun pollNowBringsAMessageIntoTheFeed() {
        configure()
        reply("ok {LFPG_DEL telex {CLEARED TO EGLL}}")
        open("Messages")
        click("Poll now")
        waitForText("CLEARED TO EGLL")
        rule.onNodeWithText("LFPG_DEL → TEST1").assertExists()
    }

    @Test fun linkTestReportsAFailedLink() {
        configure()
        reply("error {illegal logon code}")
        open("Messages")
        click("Link test")
        waitForText("Link test failed: error {illegal logon code}")
    }

    @Test fun startRunsTheServiceAndSchedulesTheWorkerAndStopCancelsIt() {
        configure()
        open("Messages")
        click("START")
        assertEquals(AcarsPollingService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        val work = { WorkManager.getInstance(app).getWorkInfosForUniqueWork("acars_background_poll").get().single().state }
        assertEquals(WorkInfo.State.ENQUEUED, work())
        vm.stopPolling()
        assertEquals(AcarsPollingService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
        assertEquals(WorkInfo.State.CANCELLED, work())
    }
}
