/*
 * Drives the Compose tab end to end: each test queues a server reply, fills fields by their
 * labels, presses a send button, then checks the recorded request's query parameters and the
 * ViewModel's log or CPDLC session. It covers the PDC template, CPDLC logon, WILCO and logoff, a
 * custom message type chosen from a menu, a server error and sending without credentials.
 */
package com.lanteria

import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import com.lanteria.data.model.AcarsMessage
import com.lanteria.data.model.MessageType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ComposeScreenTest : AppTestBase() {

    /**
     * The field is scrolled into view before typing, since it may sit below the visible part of
     * the 800dp-high screen.
     */
    private fun type(label: String, text: String) = rule.onNodeWithText(label).performScrollTo().performTextInput(text)

    /**
     * All input is lower case, and the request must carry it upper-cased, e.g. "lfpg_del" is sent
     * as "LFPG_DEL".
     */
    @Test fun pdcTemplateFillsTheTelexThatIsSentAndLogged() {
        configure()
        reply("ok")
        type("TO (Callsign)", "lfpg_del")
        type("Callsign", "afr12")
        type("A/C Type", "a320")
        type("FROM ICAO", "lfpg")
        type("TO ICAO", "egll")
        type("Stand", "f21")
        type("ATIS", "k")
        click("Use Template →")
        click("SEND TELEX")
        val sent = request().requestUrl!!
        assertEquals("telex", sent.queryParameter("type"))
        assertEquals("LFPG_DEL", sent.queryParameter("to"))
        assertEquals("REQUEST PREDEP CLEARANCE AFR12 A320 TO EGLL AT LFPG STAND F21 ATIS K", sent.queryParameter("packet"))
        waitForText("Telex sent to LFPG_DEL")
        assertEquals(AcarsMessage.Direction.OUTBOUND, vm.messages.value.single().direction)
    }

    @Test fun cpdlcLogonAcceptedSetsTheSessionAndLogoffEndsIt() {
        configure()
        // The poll reply holds one cpdlc message, from which the ViewModel must take facility EDGG
        // and the value 7.
        reply("ok {EDGG cpdlc {/data2/7/1/NE/LOGON ACCEPTED}}")
        vm.pollOnce()
        assertEquals("poll", request().requestUrl!!.queryParameter("type"))
        waitFor { vm.activeCpdlcFacility.value == "EDGG" }
        assertEquals("7", vm.activeCpdlcMin.value)

        click("CPDLC")
        rule.onNodeWithText("EDGG").assertExists()
        reply("ok")
        click("WILCO")
        click("SEND CPDLC")
        // The WILCO packet must carry the 7 taken from the logon. After a successful send,
        // outgoingMin must move to 2.
        assertEquals("/data2/1/7/N/WILCO", request().requestUrl!!.queryParameter("packet"))
        waitFor { vm.outgoingMin.value == 2 }

        reply("ok")
        click("LOGOFF")
        click("SEND CPDLC")
        // A logoff the server accepts clears the facility and the stored 7 and puts outgoingMin
        // back to 1.
        waitFor { vm.activeCpdlcFacility.value.isEmpty() }
        assertEquals("", vm.activeCpdlcMin.value)
        assertEquals(1, vm.outgoingMin.value)
    }

    @Test fun customMessageGoesOutWithTheTypeChosenFromTheMenu() {
        configure()
        reply("ok")
        click("CUSTOM")
        type("TO", "edgg")
        click("TYPE")
        click("POSREQ")
        type("PACKET", "REQ POS")
        click("SEND")
        val sent = request().requestUrl!!
        assertEquals("posreq", sent.queryParameter("type"))
        assertEquals("EDGG", sent.queryParameter("to"))
        waitForText("Message sent to EDGG")
        assertEquals(MessageType.POSREQ, vm.messages.value.single().type)
    }

    /**
     * An error reply must show the server's raw text and leave the message log empty.
     */
    @Test fun aRejectedSendShowsTheServerErrorAndLogsNothing() {
        configure()
        reply("error {illegal logon code}")
        type("TO (Callsign)", "edgg")
        type("MESSAGE", "HELLO")
        click("SEND TELEX")
        waitForText("error {illegal logon code}")
        assertTrue(vm.messages.value.isEmpty())
    }

    /**
     * configure is never called, so no credentials are set; the send must be refused before any
     * request reaches the server.
     */
    @Test fun sendingWithoutLogonCodeOrCallsignIsRefused() {
        type("TO (Callsign)", "edgg")
        type("MESSAGE", "HELLO")
        click("SEND TELEX")
        waitForText("Logon code and callsign must be configured")
        assertEquals(0, server.requestCount)
    }
}
