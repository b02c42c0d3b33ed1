package com.lanteria

import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import com.lanteria.data.model.MessageType
import org.junit.Assert.assertEquals
import org.junit.Test

class WeatherScreenTest : AppTestBase() {

    @Test fun infoRequestShowsTheReportWithMetarHighlightsAndAddsItToTheFeed() {
        configure()
        reply("ok {server info {EGLL 171150Z 24012KT 9999 FEW030 08/03 Q1021}}")
        open("Weather")
        click("EGLL")
        rule.onNodeWithContentDescription("Request").performClick()
        val sent = request().requestUrl!!
        assertEquals("inforeq", sent.queryParameter("type"))
        assertEquals("metar EGLL", sent.queryParameter("packet"))
        waitForText("Q1021")
        waitForText("TEMP/DP")
        assertEquals(MessageType.INFOREQ, vm.messages.value.single().type)
    }
}
