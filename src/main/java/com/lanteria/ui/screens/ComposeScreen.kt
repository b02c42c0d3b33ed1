package com.lanteria.ui.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanteria.data.model.MessageType
import com.lanteria.ui.AcarsViewModel
import com.lanteria.ui.components.SectionLabel
import com.lanteria.ui.theme.acarsAmber
import com.lanteria.ui.theme.acarsGreen
import com.lanteria.ui.theme.acarsRed

@Composable
fun ComposeScreen(viewModel: AcarsViewModel) {
    val sendState by viewModel.sendState.collectAsState()
    val config by viewModel.config.collectAsState()
    val activeCpdlcFacility by viewModel.activeCpdlcFacility.collectAsState()
    val activeCpdlcMin by viewModel.activeCpdlcMin.collectAsState()
    val outgoingMin by viewModel.outgoingMin.collectAsState()

    // TELEX
    var activeTab by remember { mutableStateOf(ComposeTab.TELEX) }
    var telexTo by remember { mutableStateOf<String>("") }
    var telexMessage by remember { mutableStateOf<String>("") }

    // CPDLC
    var cpdlcTo by remember { mutableStateOf<String>("") }
    var cpdlcPacket by remember { mutableStateOf<String>("") }

    // Pre-fill CPDLC "To" with the active facility, or clear it when there is none
    LaunchedEffect(activeCpdlcFacility) {
        if (activeCpdlcFacility.isNotBlank()) {
            cpdlcTo = activeCpdlcFacility
        } else {
            cpdlcTo = ""
        }
    }

    // Custom
    var customTo by remember { mutableStateOf<String>("") }
    var customType by remember { mutableStateOf<MessageType>(MessageType.TELEX) }
    var customPacket by remember { mutableStateOf<String>("") }
    var typeMenuExpanded by remember { mutableStateOf<Boolean>(false) }

    val scrollState = rememberScrollState()
    // Here this only toggles the warning banner below; the forms receive sendState.isSending, not
    // this flag.
    val isConfigured = config.logonCode.isNotBlank() && config.callsign.isNotBlank()

    // verticalScroll comes before padding so the 16 dp inset scrolls with the content instead of
    // staying fixed at the edges.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .verticalScroll(scrollState)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // Status warning
        if (!isConfigured) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(acarsAmber.copy(alpha = 0.12f))
                    .padding(12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // No content description is given because the text beside the icon carries the
                // message.
                Icon(Icons.Default.Warning, null, Modifier.size(18.dp), acarsAmber)
                Text(
                    "Configure logon code and callsign in Settings before sending.",
                    color = acarsAmber,
                    style = MaterialTheme.typography.bodySmall
                )
            }
        }

        // FROM callsign
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(MaterialTheme.colorScheme.surfaceVariant)
                .padding(horizontal = 14.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            Text(
                "FROM",
                style = MaterialTheme.typography.labelSmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            // A blank callsign shows "NOT SET" in red so the missing setting stands out next to
            // FROM.
            Text(
                config.callsign.ifBlank { "NOT SET" },
                color = if (config.callsign.isBlank()) acarsRed else MaterialTheme.colorScheme.secondary,
                fontFamily = androidx.compose.ui.text.font.FontFamily.Monospace,
                style = MaterialTheme.typography.labelMedium
            )
        }

        // Tab row
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top
        ) {
            ComposeTab.entries.forEach { tab ->
                val selected = activeTab == tab
                val chipColor = when (tab) {
                    ComposeTab.TELEX -> acarsGreen.copy(alpha = 0.2f)
                    ComposeTab.CPDLC -> acarsAmber.copy(alpha = 0.2f)
                    // CUSTOM takes its selected color from the theme, while the other two use
                    // fixed amber and green at 20% alpha.
                    ComposeTab.CUSTOM -> MaterialTheme.colorScheme.primaryContainer
                }
                FilterChip(
                    selected = selected,
                    onClick = { activeTab = tab },
                    label = {
                        Text(
                            tab.label,
                            color = if (selected) MaterialTheme.colorScheme.onSecondaryContainer else MaterialTheme.colorScheme.onSurfaceVariant,
                            fontSize = 11.sp
                        )
                    },
                    colors = FilterChipDefaults.filterChipColors(
                        selectedContainerColor = chipColor
                    )
                )
            }
        }

        HorizontalDivider(color = MaterialTheme.colorScheme.outline)

        // Forms
        when (activeTab) {
            // Recipients are forced to upper case, but message text is kept as typed. Sending
            // needs both fields non-blank. The message is cleared as soon as sendTelex is called,
            // whatever the later outcome, while the recipient stays for the next send.
            ComposeTab.TELEX -> TelexForm(telexTo, { telexTo = it.uppercase() }, telexMessage, { telexMessage = it }, sendState.isSending, {
                if (telexTo.isNotBlank() && telexMessage.isNotBlank()) {
                    viewModel.sendTelex(telexTo, telexMessage)
                    telexMessage = ""
                }
            })
            // This follows the same rules as TELEX: both fields must be non-blank, and only the
            // packet is cleared after handing off.
            ComposeTab.CPDLC -> CpdlcForm(cpdlcTo, { cpdlcTo = it.uppercase() }, cpdlcPacket, { cpdlcPacket = it }, sendState.isSending, {
                if (cpdlcTo.isNotBlank() && cpdlcPacket.isNotBlank()) {
                    viewModel.sendCpdlc(cpdlcTo, cpdlcPacket)
                    cpdlcPacket = ""
                }
            })
            // Picking a type also closes the menu, so a selection never leaves it open.
            ComposeTab.CUSTOM -> CustomForm(customTo, { customTo = it.uppercase() }, customType, typeMenuExpanded, { typeMenuExpanded = it }, { t ->
                customType = t
                typeMenuExpanded = false
            }, customPacket, { customPacket = it }, sendState.isSending, {
                // Only the recipient is required here, so a blank packet is still passed to
                // sendCustomMessage.
                if (customTo.isNotBlank()) {
                    viewModel.sendCustomMessage(customTo, customType, customPacket)
                    customPacket = ""
                }
            })
        }

        // Error
        AnimatedVisibility(visible = sendState.error != null) {
            // The let guards the exit animation, while error may already be null; during that time
            // the row draws nothing.
            sendState.error?.let { err ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp))
                        .background(acarsRed.copy(alpha = 0.12f))
                        .padding(12.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon is decorative for the same reason; the error text follows it.
                    Icon(Icons.Default.ErrorOutline, null, Modifier.size(18.dp), acarsRed)
                    Text(err, color = acarsRed, style = MaterialTheme.typography.bodySmall)
                }
            }
        }

        // Quick templates (CPDLC)
        if (activeTab == ComposeTab.CPDLC) {
            SectionLabel("QUICK TEMPLATES")
            val min = outgoingMin.toString()
            val ref = activeCpdlcMin
            // Each packet has the form /data2/<outgoing min>/<reference>/<Y|N>/<text>. With
            // outgoingMin 5 and activeCpdlcMin "3", WILCO becomes "/data2/5/3/N/WILCO". With an
            // empty reference it becomes "/data2/5//N/WILCO".
            val templates = listOf(
                "WILCO" to "/data2/$min/$ref/N/WILCO",
                "UNABLE" to "/data2/$min/$ref/N/UNABLE",
                "ROGER" to "/data2/$min/$ref/N/ROGER",
                "REQ FL350" to "/data2/$min/$ref/Y/REQUEST FL350",
                "LOGON" to "/data2/1//Y/REQUEST LOGON",
                "LOGOFF" to "/data2/100//N/LOGOFF"
            )
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // The six templates make two rows of three; a seventh would start a third row.
                templates.chunked(3).forEach { row ->
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        row.forEach { (label, value) ->
                            AssistChip(
                                onClick = { cpdlcPacket = value },
                                label = { Text(label, fontSize = 10.sp) }
                            )
                        }
                    }
                }
            }
        }

        // PDC Form (shown for telex tab)
        if (activeTab == ComposeTab.TELEX) {
            SectionLabel("QUICK TEMPLATES")
            // These are remembered inside the TELEX-only branch. Switching to another tab drops
            // them from composition, so the PDC fields come back empty on return.
            var pdcCallsign by remember { mutableStateOf<String>("") }
            var pdcType by remember { mutableStateOf<String>("") }
            var pdcDest by remember { mutableStateOf<String>("") }
            var pdcDep by remember { mutableStateOf<String>("") }
            var pdcStand by remember { mutableStateOf<String>("") }
            var pdcAtis by remember { mutableStateOf<String>("") }
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(MaterialTheme.colorScheme.surfaceVariant)
                    .padding(12.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Text("Pre-Departure Clearance (PDC)", style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    AcarsTextField(pdcCallsign, { pdcCallsign = it.uppercase() }, "Callsign", Modifier.weight(1f))
                    AcarsTextField(pdcType, { pdcType = it.uppercase() }, "A/C Type", Modifier.weight(1f))
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    AcarsTextField(pdcDep, { pdcDep = it.uppercase() }, "FROM ICAO", Modifier.weight(1f))
                    AcarsTextField(pdcDest, { pdcDest = it.uppercase() }, "TO ICAO", Modifier.weight(1f))
                }
                Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                    AcarsTextField(pdcStand, { pdcStand = it.uppercase() }, "Stand", Modifier.weight(1f))
                    AcarsTextField(pdcAtis, { pdcAtis = it.uppercase() }, "ATIS", Modifier.weight(1f))
                }
                Button(
                    onClick = {
                        telexMessage = "REQUEST PREDEP CLEARANCE $pdcCallsign $pdcType TO $pdcDest AT $pdcDep STAND $pdcStand ATIS $pdcAtis"
                        activeTab = ComposeTab.TELEX
                    },
                    modifier = Modifier.align(Alignment.End)
                ) {
                    Text("Use Template →")
                }
            }
        }
    }
}
