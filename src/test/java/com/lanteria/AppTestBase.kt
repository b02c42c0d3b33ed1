/*
 * Base for the Robolectric UI tests. Its fields and init run in the constructor before the rule
 * opens MainActivity: a MockWebServer starts on a free loopback port and the hoppie.url property
 * is set to it, a test WorkManager gets the app's own configuration, and [stored] is saved. The
 * helpers queue replies, take recorded requests, open tabs, click and wait, each with a 5-second
 * limit.
 */
package com.lanteria

import android.app.Application
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.WorkManagerTestInitHelper
import com.lanteria.data.model.ConnectionConfig
import com.lanteria.data.repository.SettingsRepository
import com.lanteria.ui.AcarsViewModel
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetAddress
import java.util.concurrent.TimeUnit

/**
 * The real app under Robolectric: its Hilt graph, MainActivity and a server on 127.0.0.1 behind
 * the hoppie.url setting. The stored settings start as [stored] before the activity opens.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTestBase(stored: ConnectionConfig = ConnectionConfig(autoStartPolling = false)) {
    val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Port 0 lets the system pick a free port. The property is set here, before the activity
     * opens, and its value includes that port.
     */
    val server = MockWebServer().apply {
        start(InetAddress.getByName("127.0.0.1"), 0)
        System.setProperty("hoppie.url", "http://127.0.0.1:$port/acars/system/")
    }

    init {
        // Uses the app's own configuration, so work scheduled by AcarsPollingService.start runs on
        // the test WorkManager with the Hilt worker factory.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, (app as Configuration.Provider).workManagerConfiguration)
        // runBlocking makes sure the settings are written before the activity reads them at
        // launch.
        runBlocking { SettingsRepository(app).saveConfig(stored) }
    }

    /**
     * Opens a new MainActivity for each test, after the constructor work above has run.
     */
    @get:Rule val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Asking the activity's ViewModelProvider returns the instance the activity made with
     * viewModels(), not a new one.
     */
    val vm: AcarsViewModel get() = ViewModelProvider(rule.activity)[AcarsViewModel::class.java]

    @After fun stopServer() = server.shutdown()

    fun reply(body: String) = server.enqueue(MockResponse().setBody(body))

    /**
     * Waits up to 5 seconds for the next request; !! makes the test fail if none arrived.
     */
    fun request(): RecordedRequest = server.takeRequest(5, TimeUnit.SECONDS)!!

    /**
     * Saves credentials through the ViewModel, then waits until its config flow shows them, so a
     * send that follows is not refused.
     */
    fun configure() {
        vm.saveConfig(ConnectionConfig("SECRET", "TEST1", autoStartPolling = false))
        waitFor { vm.config.value.callsign == "TEST1" }
    }

    fun open(screen: String) = rule.onNodeWithText(screen).performClick()

    /** A click by its semantics action, so neither scrolling nor a snackbar on top gets in the way. */
    fun click(text: String) = rule.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)

    /**
     * waitUntil throws once 5000 ms pass without the condition becoming true.
     */
    fun waitFor(condition: () -> Boolean) = rule.waitUntil(5000, condition)

    /**
     * Matches on a substring, and fetchSemanticsNodes does not throw when nothing matches, so the
     * check can be repeated until the text appears.
     */
    fun waitForText(text: String) = rule.waitUntil(5000) {
        rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    }
}
