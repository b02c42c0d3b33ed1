package com.lanteria.util

import android.app.NotificationManager
import androidx.work.Configuration
import androidx.work.ListenableWorker.Result
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import com.lanteria.AppTestBase
import com.lanteria.data.model.ConnectionConfig
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class AcarsPollWorkerTest : AppTestBase() {

    /** Built by the app's own WorkerFactory, as WorkManager builds it. */
    private fun runWorker(): Result = runBlocking {
        TestListenableWorkerBuilder<AcarsPollWorker>(app)
            .setWorkerFactory((app as Configuration.Provider).workManagerConfiguration.workerFactory)
            .build().doWork()
    }

    private fun notifications() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    @Test fun newMessagesGiveSuccessAndANotification() {
        configure()
        reply("ok {EDGG telex {HELLO}}")
        assertEquals(Result.success(), runWorker())
        assertEquals(1, notifications().size)
    }

    @Test fun notConfiguredSucceedsWithoutPolling() {
        assertEquals(Result.success(), runWorker())
        assertEquals(0, server.requestCount)
    }

    @Test fun aServerErrorAsksForARetry() {
        configure()
        reply("error {illegal logon code}")
        assertEquals(Result.retry(), runWorker())
    }

    @Test fun eachBackgroundPollSchedulesTheNextAMinuteLater() {
        configure()
        reply("ok")
        AcarsPollingService.start(app)
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("acars_background_poll")
        val first = work.get().single().id
        WorkManagerTestInitHelper.getTestDriver(app)!!.run { setAllConstraintsMet(first); setInitialDelayMet(first) }
        waitFor { server.requestCount == 1 && work.get().none { it.state == WorkInfo.State.RUNNING } }
        val next = work.get().single { it.state == WorkInfo.State.ENQUEUED }
        assertTrue(next.nextScheduleTimeMillis - System.currentTimeMillis() in 1..60_000)
    }
}
