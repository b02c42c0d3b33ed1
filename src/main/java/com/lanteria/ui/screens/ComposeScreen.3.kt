package com.lanteria.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanteria.ui.components.SectionLabel
import com.lanteria.ui.theme.acarsAmber
import com.lanteria.ui.theme.acarsTextMuted

// Builds the CPDLC form: its section label, the TO and packet fields and the send button.
@Composable
private fun CpdlcForm(
    to: String,
    onToChange: (String) -> Unit,
    packet: String,
    onPacketChange: (String) -> Unit,
    isSending: Boolean,
    onSend: () -> Unit
) {
    SectionLabel("CPDLC PACKET")
    AcarsTextField(to, onToChange, "TO (ATC Facility)", Modifier.fillMaxWidth(), "e.g. EDGG")
    Spacer(Modifier.height(4.dp))
    // The packet box has a fixed 120 dp height and shows at most six lines, so longer text scrolls
    // inside it instead of growing the form.
    OutlinedTextField(
        value = packet,
        onValueChange = onPacketChange,
        modifier = Modifier.fillMaxWidth().height(120.dp),
        textStyle = LocalTextStyle.current.copy(fontFamily = FontFamily.Monospace, fontSize = 12.sp),
        label = { Text("Packet", fontFamily = FontFamily.Monospace, fontSize = 10.sp) },
        placeholder = { Text("e.g. REQUEST CLEARANCE 1234", fontFamily = FontFamily.Monospace, fontSize = 10.sp, color = acarsTextMuted) },
        maxLines = 6
    )
    // Arrangement.End pins the send button to the right edge of the full-width row.
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top
    ) {
        // Sending stays disabled until both TO and packet contain a non-whitespace character; a
        // value of only spaces counts as blank, so neither can go out empty.
        SendButton(
            isSending = isSending,
            onSend = onSend,
            enabled = to.isNotBlank() && packet.isNotBlank(),
            label = "SEND CPDLC",
            color = acarsAmber
        )
    }
}
