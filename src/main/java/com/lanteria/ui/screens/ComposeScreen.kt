/*
 * Renders the compose screen for sending TELEX, CPDLC and custom messages, reading send, config
 * and CPDLC session state from AcarsViewModel as Compose state. ComposeScreen owns every draft
 * field, so text survives while TelexForm, CpdlcForm and CustomForm are swapped by the selected
 * tab. Those forms are stateless: they get values and callbacks, and SendButton and AcarsTextField
 * give them a shared look. A send goes from a form's button through an onSend lambda in
 * ComposeScreen, which checks the fields, calls the view model and clears only the body. The CPDLC
 * templates and the PDC builder only fill draft fields and never send on their own.
 */
package com.lanteria.ui.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.filled.Send
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.AssistChip
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanteria.data.model.MessageType
import com.lanteria.ui.AcarsViewModel
import com.lanteria.ui.components.SectionLabel
import com.lanteria.ui.theme.AcarsAmber
import com.lanteria.ui.theme.AcarsGreen
import com.lanteria.ui.theme.AcarsRed
import com.lanteria.ui.theme.TextSecondary

/**
 * Each constant's label is the text shown on its tab chip, and entries order sets the chip order
 * from left to right.
 */
private enum class ComposeTab(val label: String) { TELEX("TELEX"), CPDLC("CPDLC"), CUSTOM("CUSTOM") }

/**
 * Draft state is held with remember in this function, so it is lost when ComposeScreen leaves the
 * composition, not when the tab changes.
 */
@Composable
fun ComposeScreen(viewModel: AcarsViewModel) {
    // These five flows are collected here, so any new value from the view model recomposes the
    // whole screen.
    val sendState by viewModel.sendState.collectAsState()
    val config by viewModel.config.collectAsState()
    val activeCpdlcFacility by viewModel.activeCpdlcFacility.collectAsState()
    val activeCpdlcMin by viewModel.activeCpdlcMin.collectAsState()
    val outgoingMin by viewModel.outgoingMin.collectAsState()

    // TELEX
    var activeTab by remember { mutableStateOf(ComposeTab.TELEX) }
    // The recipient fields (telexTo, cpdlcTo, customTo) are upper-cased by their change callbacks
    // below; the body fields keep their case as typed.
    var telexTo by remember { mutableStateOf<String>("") }
    var telexMessage by remember { mutableStateOf<String>("") }

    // CPDLC
    var cpdlcTo by remember { mutableStateOf<String>("") }
    var cpdlcPacket by remember { mutableStateOf<String>("") }

    // Pre-fill CPDLC "To" with the active facility, or clear it when there is none
    LaunchedEffect(activeCpdlcFacility) {
        // The effect runs on first composition and again whenever the facility changes. Each run
        // replaces whatever the user typed in the CPDLC TO field.
        if (activeCpdlcFacility.isNotBlank()) {
            cpdlcTo = activeCpdlcFacility
        } else {
            cpdlcTo = ""
        }
    }

    // Custom
    var customTo by remember { mutableStateOf<String>("") }
    // TELEX is only the starting choice of the dropdown; any MessageType can be picked later.
    var customType by remember { mutableStateOf<MessageType>(MessageType.TELEX) }
    var customPacket by remember { mutableStateOf<String>("") }
    // The menu's open state lives here, not in CustomForm, so the form is purely driven by its
    // arguments.
    var typeMenuExpanded by remember { mutableStateOf<Boolean>(false) }

    val scrollState = rememberScrollState()
    // Both values must be non-blank. The result only controls the warning banner; none of the send
    // buttons check it.
    val isConfigured = config.logonCode.isNotBlank() && config.callsign.isNotBlank()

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
            // The amber banner appears only while isConfigured is false and disappears once both
            // settings are filled.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(AcarsAmber.copy(alpha = 0.12f))
                    .padding(12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(Icons.Default.Warning, null, Modifier.size(18.dp), AcarsAmber)
                Text(
                    "Configure logon code and callsign in Settings before sending.",
                    color = AcarsAmber,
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
            // A blank callsign shows as NOT SET in red. Otherwise the configured callsign is shown
            // as it is stored.
            Text(
                config.callsign.ifBlank { "NOT SET" },
                color = if (config.callsign.isBlank()) AcarsRed else MaterialTheme.colorScheme.secondary,
                fontFamily = FontFamily.Monospace,
                style = MaterialTheme.typography.labelMedium
            )
        }

        // Tab row
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top
        ) {
            // All chips set activeTab directly, so exactly one tab is selected at a time.
            ComposeTab.entries.forEach { tab ->
                val selected = activeTab == tab
                val chipColor = when (tab) {
                    ComposeTab.TELEX -> AcarsGreen.copy(alpha = 0.2f)
                    ComposeTab.CPDLC -> AcarsAmber.copy(alpha = 0.2f)
                    // Only the selected container color is overridden, so unselected chips keep
                    // the default FilterChip colors.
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
            // The send lambda checks both fields again even though the button is already disabled
            // when either is blank. After sendTelex is called only the message is cleared, so the
            // recipient stays for the next message.
            ComposeTab.TELEX -> TelexForm(telexTo, { telexTo = it.uppercase() }, telexMessage, { telexMessage = it }, sendState.isSending, {
                if (telexTo.isNotBlank() && telexMessage.isNotBlank()) {
                    viewModel.sendTelex(telexTo, telexMessage)
                    telexMessage = ""
                }
            })
            // Same pattern as TELEX: both fields must be non-blank, and only the packet is cleared
            // after sendCpdlc is called.
            ComposeTab.CPDLC -> CpdlcForm(cpdlcTo, { cpdlcTo = it.uppercase() }, cpdlcPacket, { cpdlcPacket = it }, sendState.isSending, {
                if (cpdlcTo.isNotBlank() && cpdlcPacket.isNotBlank()) {
                    viewModel.sendCpdlc(cpdlcTo, cpdlcPacket)
                    cpdlcPacket = ""
                }
            })
            // Picking a type also closes the menu, so CustomForm never has to close it itself.
            ComposeTab.CUSTOM -> CustomForm(customTo, { customTo = it.uppercase() }, customType, typeMenuExpanded, { typeMenuExpanded = it }, { t ->
                customType = t
                typeMenuExpanded = false
            }, customPacket, { customPacket = it }, sendState.isSending, {
                // Only the recipient is required here, so a custom message with an empty packet is
                // still passed to sendCustomMessage.
                if (customTo.isNotBlank()) {
                    viewModel.sendCustomMessage(customTo, customType, customPacket)
                    customPacket = ""
                }
            })
        }

        // Error
        AnimatedVisibility(visible = sendState.error != null) {
            // The let is needed because the content lambda can still compose during the exit
            // animation after error has turned null; in that case nothing is drawn.
            sendState.error?.let { err ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp))
                        .background(AcarsRed.copy(alpha = 0.12f))
                        .padding(12.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(Icons.Default.ErrorOutline, null, Modifier.size(18.dp), AcarsRed)
                    Text(err, color = AcarsRed, style = MaterialTheme.typography.bodySmall)
                }
            }
        }

        // Quick templates (CPDLC)
        if (activeTab == ComposeTab.CPDLC) {
            SectionLabel("QUICK TEMPLATES")
            // outgoingMin is turned into text and activeCpdlcMin is put in as it is, filling the
            // two slots after /data2/ in the reply templates.
            val min = outgoingMin.toString()
            val ref = activeCpdlcMin
            // With outgoingMin 5 and activeCpdlcMin "3", WILCO becomes /data2/5/3/N/WILCO. LOGON
            // and LOGOFF use fixed numbers and leave the reference slot empty, so they don't
            // depend on session state.
            val templates = listOf(
                "WILCO" to "/data2/$min/$ref/N/WILCO",
                "UNABLE" to "/data2/$min/$ref/N/UNABLE",
                "ROGER" to "/data2/$min/$ref/N/ROGER",
                "REQ FL350" to "/data2/$min/$ref/Y/REQUEST FL350",
                "LOGON" to "/data2/1//Y/REQUEST LOGON",
                "LOGOFF" to "/data2/100//N/LOGOFF"
            )
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                // chunked(3) splits the six templates into two rows of three chips; a seventh
                // template would start a third row.
                templates.chunked(3).forEach { row ->
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // A chip only replaces the packet field with its value; the user still has
                        // to press SEND CPDLC.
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
            // These values are remembered inside the TELEX branch, so they are dropped when
            // another tab is selected and start empty again when TELEX comes back.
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
                // The button writes the filled template into the telex message and never sends it.
                // With callsign ABC123, type A320, dest LFPG, dep EGLL, stand 12 and ATIS B the
                // message is "REQUEST PREDEP CLEARANCE ABC123 A320 TO LFPG AT EGLL STAND 12 ATIS
                // B". Empty fields leave double spaces.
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

/**
 * Lays out the telex recipient, the body and a row with a character counter and the send button;
 * all values and changes come from ComposeScreen.
 */
@Composable
private fun TelexForm(
    to: String,
    onToChange: (String) -> Unit,
    message: String,
    onMessageChange: (String) -> Unit,
    isSending: Boolean,
    onSend: () -> Unit
) {
    SectionLabel("TELEX MESSAGE")

    AcarsTextField(
        value = to,
        onValueChange = onToChange,
        label = "TO (Callsign)",
        modifier = Modifier.fillMaxWidth(),
        placeholder = "e.g. LFPG_APP"
    )

    // In the body field below, an edit whose result is longer than 220 characters is rejected
    // whole, not cut short. For example, pasting 30 characters into a 200-character message is
    // ignored.
    Spacer(Modifier.height(4.dp))

    // Telex body is capped at 220 characters
    OutlinedTextField(
        value = message,
        onValueChange = { text ->
            if (text.length <= 220) onMessageChange(text)
        },
        modifier = Modifier.fillMaxWidth().height(120.dp),
        textStyle = LocalTextStyle.current.copy(fontFamily = FontFamily.Monospace),
        label = { Text("MESSAGE") },
        keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Characters),
        maxLines = 6
    )

    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The counter shows the current length, e.g. 201/220, and turns amber once the length
        // passes 200.
        Text(
            text = "${message.length}/220",
            color = if (message.length > 200) AcarsAmber else MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall
        )

        // The button needs both fields non-blank; SendButton also disables it while a send is
        // running.
        SendButton(
            isSending = isSending,
            onSend = onSend,
            enabled = to.isNotBlank() && message.isNotBlank()
        )
    }
}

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
    // The placeholder argument makes AcarsTextField show a hint while the field is empty.
    AcarsTextField(to, onToChange, "TO (ATC Facility)", Modifier.fillMaxWidth(), "e.g. EDGG")
    Spacer(Modifier.height(4.dp))
    // Unlike the telex body, the packet has no length limit and no forced capitalization, so
    // template strings and typed text are passed on as they are.
    OutlinedTextField(
        value = packet,
        onValueChange = onPacketChange,
        modifier = Modifier.fillMaxWidth().height(120.dp),
        textStyle = LocalTextStyle.current.copy(fontFamily = FontFamily.Monospace, fontSize = 12.sp),
        label = { Text("Packet", fontFamily = FontFamily.Monospace, fontSize = 10.sp) },
        placeholder = { Text("e.g. REQUEST CLEARANCE 1234", fontFamily = FontFamily.Monospace, fontSize = 10.sp, color = TextSecondary) },
        maxLines = 6
    )
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top
    ) {
        // The amber color and label override SendButton's telex defaults.
        SendButton(
            isSending = isSending,
            onSend = onSend,
            enabled = to.isNotBlank() && packet.isNotBlank(),
            label = "SEND CPDLC",
            color = AcarsAmber
        )
    }
}

/*
 * Custom message form: recipient field, message type dropdown,
 * packet text area and the send button.
 */
@Composable
private fun CustomForm(
    to: String,
    onToChange: (String) -> Unit,
    type: MessageType,
    typeMenuExpanded: Boolean,
    onTypeMenuToggle: (Boolean) -> Unit,
    onTypeSelected: (MessageType) -> Unit,
    packet: String,
    onPacketChange: (String) -> Unit,
    isSending: Boolean,
    onSend: () -> Unit,
) {
    SectionLabel("CUSTOM MESSAGE")
    AcarsTextField(to, onToChange, "TO", Modifier.fillMaxWidth())
    Spacer(Modifier.height(8.dp))

    // The box reports open and close requests through onTypeMenuToggle; the expanded value itself
    // always comes from ComposeScreen.
    ExposedDropdownMenuBox(expanded = typeMenuExpanded, onExpandedChange = onTypeMenuToggle) {
        // The field is read-only and only shows the chosen type's wire value in upper case;
        // menuAnchor ties the dropdown's position to it.
        OutlinedTextField(
            value = type.wire.uppercase(),
            onValueChange = {}, readOnly = true,
            label = { Text("TYPE") },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = typeMenuExpanded) },
            modifier = Modifier.fillMaxWidth().menuAnchor(),
        )
        // Dismissing the menu asks for it to close, while choosing an item goes through
        // onTypeSelected, which the caller uses to set the type and close the menu.
        ExposedDropdownMenu(expanded = typeMenuExpanded, onDismissRequest = { onTypeMenuToggle(false) }) {
            MessageType.entries.forEach { t ->
                DropdownMenuItem(
                    text = { Text(t.wire.uppercase()) },
                    onClick = { onTypeSelected(t) },
                    contentPadding = ExposedDropdownMenuDefaults.ItemContentPadding,
                )
            }
        }
    }
    Spacer(Modifier.height(8.dp))
    // Up to five lines are visible in a fixed 100 dp height, and an empty packet is allowed.
    OutlinedTextField(
        value = packet, onValueChange = onPacketChange, readOnly = false,
        label = { Text("PACKET") },
        maxLines = 5,
        modifier = Modifier.fillMaxWidth().height(100.dp),
        textStyle = LocalTextStyle.current.copy(fontFamily = FontFamily.Monospace),
    )
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
        // The button is enabled by the recipient alone, which matches the check in ComposeScreen's
        // custom send lambda.
        SendButton(isSending, onSend, to.isNotBlank(), label = "SEND")
    }
}

/**
 * The shared send button for all three forms: it shows a spinner and SENDING… while isSending is
 * true, and otherwise an icon and the given label, with telex label and green color by default.
 */
@Composable
private fun SendButton(
    isSending: Boolean,
    onSend: () -> Unit,
    enabled: Boolean,
    label: String = "SEND TELEX",
    color: Color = AcarsGreen,
) {
    // The button is clickable only when the caller allows it and no send is running, so a second
    // send can't start while one is in progress.
    Button(
        onClick = onSend,
        enabled = enabled && !isSending,
        colors = ButtonDefaults.buttonColors(
            containerColor         = color.copy(alpha = 0.85f),
            contentColor           = MaterialTheme.colorScheme.background,
        ),
    ) {
        // Both branches use a 14 dp lead item and a 6 dp spacer, so the button keeps the same
        // layout when its content switches.
        if (isSending) {
            CircularProgressIndicator(
                modifier    = Modifier.size(14.dp),
                strokeWidth = 2.dp,
                color       = MaterialTheme.colorScheme.background,
            )
            Spacer(modifier = Modifier.width(6.dp))
            Text("SENDING…", fontFamily = FontFamily.Monospace, fontSize = 12.sp)
        } else {
            Icon(Icons.Filled.Send, contentDescription = null, modifier = Modifier.size(14.dp))
            Spacer(modifier = Modifier.width(6.dp))
            Text(label, fontFamily = FontFamily.Monospace, fontSize = 12.sp)
        }
    }
}

/**
 * A single-line monospace field with a capitalizing ASCII keyboard. The keyboard setting is only a
 * hint, which is why callers also upper-case text in their change callbacks. A blank placeholder
 * passes null, so no empty hint slot is drawn.
 */
@Composable
private fun AcarsTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    placeholder: String = "",
) {
    OutlinedTextField(
        value           = value,
        onValueChange   = onValueChange,
        label           = { Text(label) },
        modifier        = modifier,
        singleLine      = true,
        textStyle       = LocalTextStyle.current.copy(fontFamily = FontFamily.Monospace),
        placeholder     = if (placeholder.isNotBlank()) {
            { Text(placeholder, fontSize = 11.sp) }
        } else null,
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Characters,
            keyboardType   = KeyboardType.Ascii,
        ),
    )
}

@Composable
private fun LocalTextStyle(): TextStyle = MaterialTheme.typography.bodyMedium
