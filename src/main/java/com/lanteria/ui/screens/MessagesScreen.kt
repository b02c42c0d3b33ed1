/*
 * Draws the polling panel and the message feed from three ViewModel StateFlows: messages,
 * pollingState and isPollingActive. The polling state is turned into one coloured status line next
 * to a start/stop toggle, with "Poll now" and "Link test" below. The feed lists messages newest
 * first, and MessageCard draws each one with its direction, wire type, UTC time, route and packet.
 * The screen holds no state of its own: each button only calls a ViewModel method, and any result
 * comes back through the collected flows.
 */
package com.lanteria.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.NetworkCheck
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanteria.data.model.AcarsMessage
import com.lanteria.data.model.PollingState
import com.lanteria.ui.AcarsViewModel
import com.lanteria.ui.components.SectionLabel
import com.lanteria.ui.theme.AcarsAmber
import com.lanteria.ui.theme.AcarsGreen
import com.lanteria.ui.theme.AcarsRed
import com.lanteria.ui.theme.TextSecondary
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter

/** Times are shown in UTC, e.g. "14:05:09 UTC". */
private val timeFormat = DateTimeFormatter.ofPattern("HH:mm:ss 'UTC'").withZone(ZoneOffset.UTC)

/**
 * Every collectAsState below recomposes the screen when its flow emits, so the status line, the
 * toggle and the feed stay in step with the ViewModel.
 */
@Composable
fun MessagesScreen(viewModel: AcarsViewModel) {
    val messages by viewModel.messages.collectAsState()
    val pollingState by viewModel.pollingState.collectAsState()
    // Only isPolling decides the toggle's action, colour, icon and label; pollingState feeds the
    // status text alone, so the two can disagree, for example an ERROR line next to STOP.
    val isPolling by viewModel.isPollingActive.collectAsState()

    // Not scrollable as a whole: the feed below takes the remaining height and scrolls itself.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // ── Polling ────────────────────────────────────────────────────────
        SectionLabel("POLLING")
        // Because the when is an expression with no else branch, adding a PollingState kind means
        // adding a case here. For example, LastPoll at 14:05:09 with 3 messages reads "LAST POLL
        // 14:05:09 UTC · 3 NEW" in green. A poll with 0 messages is still green and reads "0 NEW".
        val (stateText, stateColor) = when (val s = pollingState) {
            PollingState.Idle        -> "IDLE" to TextSecondary
            PollingState.Polling     -> "POLLING…" to AcarsAmber
            is PollingState.LastPoll -> "LAST POLL ${timeFormat.format(s.at)} · ${s.messageCount} NEW" to AcarsGreen
            is PollingState.Error    -> "ERROR: ${s.message}" to AcarsRed
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(MaterialTheme.colorScheme.surfaceVariant)
                .padding(horizontal = 14.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the text all the width the button leaves, so a long error message
            // wraps instead of pushing the button out of the row.
            Text(stateText, color = stateColor, fontFamily = FontFamily.Monospace,
                style = MaterialTheme.typography.labelMedium, modifier = Modifier.weight(1f))
            // One button for both: it stops a running service and starts a stopped one.
            Button(
                onClick = { if (isPolling) viewModel.stopPolling() else viewModel.startPolling() },
                colors = ButtonDefaults.buttonColors(
                    containerColor = if (isPolling) AcarsRed else AcarsGreen,
                    contentColor   = MaterialTheme.colorScheme.background,
                ),
            ) {
                // There is no content description, since the label next to the icon already says
                // what the button does.
                Icon(if (isPolling) Icons.Filled.Stop else Icons.Filled.PlayArrow, null, Modifier.size(16.dp))
                Spacer(Modifier.width(6.dp))
                Text(if (isPolling) "STOP" else "START", fontSize = 12.sp)
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Each button takes half the row. "Poll now" asks for a single poll through the
            // ViewModel and does not depend on the toggle being on.
            OutlinedButton(onClick = { viewModel.pollOnce() }, modifier = Modifier.weight(1f)) {
                Icon(Icons.Filled.Refresh, null, Modifier.size(16.dp))
                Spacer(Modifier.width(6.dp))
                Text("Poll now")
            }
            // "Link test" calls ping; its outcome reaches the user through the activity's
            // snackbar, not through this screen.
            OutlinedButton(onClick = { viewModel.ping() }, modifier = Modifier.weight(1f)) {
                Icon(Icons.Filled.NetworkCheck, null, Modifier.size(16.dp))
                Spacer(Modifier.width(6.dp))
                Text("Link test")
            }
        }

        // ── Feed ───────────────────────────────────────────────────────────
        SectionLabel("MESSAGES (${messages.size})")
        // With no messages a plain line replaces the list; the label above still shows the count,
        // e.g. "MESSAGES (0)".
        if (messages.isEmpty()) {
            Text("No messages", color = TextSecondary, style = MaterialTheme.typography.bodySmall)
        } else {
            // Newest first. No keys: messages parsed from one reply share the same id.
            LazyColumn(
                modifier = Modifier.fillMaxWidth().weight(1f),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // asReversed is a reversed view, not a copy, so the last element of messages is
                // drawn at the top.
                items(messages.asReversed()) { msg -> MessageCard(msg) }
            }
        }
    }
}

/**
 * Draws one message. OUTBOUND gets amber and "▲ OUT"; any other direction is drawn as inbound, in
 * green with "▼ IN".
 */
@Composable
private fun MessageCard(msg: AcarsMessage) {
    val outbound = msg.direction == AcarsMessage.Direction.OUTBOUND
    val color = if (outbound) AcarsAmber else AcarsGreen
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(MaterialTheme.colorScheme.surfaceVariant)
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(if (outbound) "▲ OUT" else "▼ IN", color = color, fontFamily = FontFamily.Monospace,
                style = MaterialTheme.typography.labelMedium)
            // Shows the type's wire name upper-cased, so a message of wire type "posreq" reads
            // "POSREQ".
            Text(msg.type.wire.uppercase(), color = TextSecondary, fontFamily = FontFamily.Monospace,
                style = MaterialTheme.typography.labelSmall, modifier = Modifier.weight(1f))
            // The formatter has a fixed UTC zone, so the device's time zone never changes the
            // shown time.
            Text(timeFormat.format(msg.timestamp), color = TextSecondary, fontFamily = FontFamily.Monospace,
                style = MaterialTheme.typography.labelSmall)
        }
        Text("${msg.from} → ${msg.to}", color = MaterialTheme.colorScheme.onSurface,
            fontFamily = FontFamily.Monospace, style = MaterialTheme.typography.labelMedium)
        // The packet is shown as stored, with no trimming or limit, so an empty packet leaves an
        // empty line.
        Text(msg.packet, color = MaterialTheme.colorScheme.onSurface, fontFamily = FontFamily.Monospace,
            fontSize = 13.sp)
    }
}
