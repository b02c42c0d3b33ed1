package com.lanteria.data.api

import com.lanteria.data.api.HoppieResponseParser.ParseResult
import com.lanteria.data.model.AcarsMessage
import com.lanteria.data.model.MessageType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class HoppieResponseParserTest {

    @Test fun readsMessagesBareOkErrorsAndUnknownText() {
        val raw = "ok {EDGG cpdlc {/data2/7/1/NE/LOGON ACCEPTED}} {SERVER weird {}}"
        val messages = (HoppieResponseParser.parse(raw, "TEST1") as ParseResult.Success).response.messages
        assertEquals(
            listOf(Triple("EDGG", MessageType.CPDLC, "/data2/7/1/NE/LOGON ACCEPTED"), Triple("SERVER", MessageType.TELEX, "")),
            messages.map { Triple(it.from, it.type, it.packet) },
        )
        assertTrue(messages.all { it.to == "TEST1" && it.direction == AcarsMessage.Direction.INBOUND })

        assertEquals(emptyList<AcarsMessage>(), (HoppieResponseParser.parse(" ok\n", "TEST1") as ParseResult.Success).response.messages)
        assertEquals(ParseResult.ApiError("illegal logon code"), HoppieResponseParser.parse("error {illegal logon code}", "TEST1"))
        assertEquals(ParseResult.UnknownFormat("<html>"), HoppieResponseParser.parse("<html>", "TEST1"))
        assertTrue(HoppieResponseParser.isOk("ok {EDGG telex {HI}}"))
        assertFalse(HoppieResponseParser.isOk("error {illegal logon code}"))
    }
}
