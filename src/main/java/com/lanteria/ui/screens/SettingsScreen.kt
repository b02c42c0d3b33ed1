/*
 * Renders the settings screen that edits the connection config held by AcarsViewModel and writes
 * it back through saveConfig. Stored values arrive from the view model's config flow and seed
 * local editable copies, which are re-seeded whenever the matching stored field changes. Edits
 * stay local until the save button builds a new ConnectionConfig with a clamped polling interval.
 * The view model's polling flag only adds a warning banner, and the data section calls
 * clearMessages directly. SettingsSection and InfoRow are private layout helpers: one gives each
 * group a titled card, the other gives each reference line a label and value row.
 */
package com.lanteria.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.DeleteForever
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Save
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanteria.data.model.ConnectionConfig
import com.lanteria.ui.AcarsViewModel
import com.lanteria.ui.components.SectionLabel
import com.lanteria.ui.theme.AcarsAmber
import com.lanteria.ui.theme.AcarsGreen

/**
 * Keeps no persisted state of its own: every field edits a local copy, and nothing reaches the
 * view model until the save button or the clear button is tapped.
 */
@Composable
fun SettingsScreen(viewModel: AcarsViewModel) {
    val savedConfig by viewModel.config.collectAsState()

    // Keyed on the stored value, so this copy is dropped and re-read whenever the saved logon code
    // changes, for example after a save that trims surrounding spaces. While the stored value is
    // unchanged, whatever the user typed survives recomposition.
    var logonCode by remember(savedConfig.logonCode) {
        mutableStateOf(savedConfig.logonCode)
    }
    // Each keystroke uppercases the text, and save trims and uppercases again, so spaces typed
    // around the callsign never reach the stored config.
    var callsign by remember(savedConfig.callsign) {
        mutableStateOf(savedConfig.callsign)
    }
    // Held as text so the field can be empty or briefly below the minimum while typing; it is
    // parsed and clamped only on save, where an empty field becomes 60, 5 becomes 20 and 999
    // becomes 300. Because the key is the stored number, a save that leaves it unchanged (typing 5
    // when 20 is already stored) does not reset this state, so the save handler writes the field
    // text itself.
    var pollingInterval by remember(savedConfig.pollingIntervalSeconds) {
        mutableStateOf(savedConfig.pollingIntervalSeconds.toString())
    }
    var autoStart by remember(savedConfig.autoStartPolling) {
        mutableStateOf(savedConfig.autoStartPolling)
    }
    // Not keyed to anything, so the code starts masked each time the screen is composed anew; the
    // trailing icon flips it.
    var showLogon by remember { mutableStateOf(false) }
    // Set by the save button and cleared by any edit to the four fields, so the button stays green
    // with a check until the next change.
    var saved by remember { mutableStateOf(false) }
    val scrollState = rememberScrollState()
    // Only drives the warning banner under the polling row; the interval field and switch stay
    // editable while it is true.
    val isPolling by viewModel.isPollingActive.collectAsState()

    // verticalScroll comes before padding, so the 16 dp inset scrolls with the content instead of
    // staying fixed at the screen edges.
    Column(
        modifier            = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .verticalScroll(scrollState)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(20.dp)
    ) {
        // ── Connection ────────────────────────────────────────────────────────
        SettingsSection("CONNECTION") {
            // Logon code
            OutlinedTextField(
                value               = logonCode,
                onValueChange       = { logonCode = it; saved = false },
                label               = { Text("HOPPIE LOGON CODE") },
                modifier            = Modifier.fillMaxWidth(),
                textStyle           = MaterialTheme.typography.bodyMedium.copy(fontFamily = FontFamily.Monospace),
                visualTransformation = if (showLogon) VisualTransformation.None
                                       else PasswordVisualTransformation(),
                trailingIcon = {
                    IconButton(onClick = { showLogon = !showLogon }) {
                        // Shows the icon for the state a tap switches to: the crossed-out eye
                        // while the code is visible.
                        Icon(
                            if (showLogon) Icons.Filled.VisibilityOff else Icons.Filled.Visibility,
                            contentDescription = "Toggle visibility",
                            tint = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                },
                supportingText = {
                    Text(
                        "Logon code is stored encrypted. Never shared.",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            )

            // Callsign
            OutlinedTextField(
                value         = callsign,
                onValueChange = { callsign = it.uppercase(); saved = false },
                label         = { Text("CALLSIGN") },
                placeholder   = { Text("e.g. JBU123") },
                modifier      = Modifier.fillMaxWidth(),
                singleLine    = true,
                textStyle     = MaterialTheme.typography.bodyMedium.copy(fontFamily = FontFamily.Monospace),
                keyboardOptions = KeyboardOptions(capitalization = KeyboardCapitalization.Characters),
                supportingText = {
                    Text(
                        "Callsign is sent in every Hoppie API call as the 'from' field. " +
                        "Use your addressed callsign (e.g. JBU1234, DAL567).",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.labelSmall
                    )
                }
            )
        }

        // ── Polling ───────────────────────────────────────────────────────────
        SettingsSection("POLLING") {
            // The switch column keeps its natural width and the text field takes whatever remains
            // through weight(1f).
            Row(
                modifier              = Modifier.fillMaxWidth(),
                verticalAlignment     = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // A change is accepted only if every character is a digit and there are at most
                // three, so the text is always empty or a number from 0 to 999. Rejected
                // keystrokes leave the previous text in place. An empty string passes because
                // all() is true when there are no characters.
                OutlinedTextField(
                    value           = pollingInterval,
                    onValueChange   = {
                        if (it.all { c -> c.isDigit() } && it.length <= 3) {
                            pollingInterval = it; saved = false
                        }
                    },
                    label           = { Text("INTERVAL (sec)") },
                    modifier        = Modifier.weight(1f),
                    supportingText  = {
                        // Inline hint directly under the field
                        val v = pollingInterval.toIntOrNull()
                        if (v != null && v < 20) {
                            // Shown in amber only for a parsed value below 20, such as 15. An
                            // empty field parses to null and gets the neutral hint instead.
                            Text("Min 20s — SITA MAXIMUM_POLLING_INTERVAL", color = AcarsAmber, style = MaterialTheme.typography.labelSmall)
                        } else {
                            Text("Minimum 20s", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.labelSmall)
                        }
                    },
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    singleLine      = true
                )

                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text("AUTO-START", color = MaterialTheme.colorScheme.onSurfaceVariant, fontSize = 9.sp)
                    // Toggles only the local copy; the stored auto-start flag changes on save.
                    Switch(
                        checked         = autoStart,
                        onCheckedChange = { autoStart = it; saved = false },
                        colors          = SwitchDefaults.colors(
                            checkedThumbColor = MaterialTheme.colorScheme.background,
                            checkedTrackColor = AcarsGreen
                        )
                    )
                }
            }

            // Warning while polling is active
            if (isPolling) {
                // Clipped before the background is drawn so the 10% amber fill follows the rounded
                // corners.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(6.dp))
                        .background(AcarsAmber.copy(alpha = 0.1f))
                        .padding(10.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment     = Alignment.CenterVertically
                ) {
                    // A null content description, since the text beside the icon already carries
                    // the message.
                    Icon(Icons.Filled.Info, null, tint = AcarsAmber, modifier = Modifier.size(14.dp))
                    Text(
                        "Stop polling before changing interval",
                        style = MaterialTheme.typography.labelSmall,
                        color = AcarsAmber
                    )
                }
            }
        }

        // ── Save ──────────────────────────────────────────────────────────────
        Button(
            onClick = {
                val interval = pollingInterval.toIntOrNull()?.coerceIn(20, 300) ?: 60
                // The field shows the value saved, also when the stored one stays the same.
                pollingInterval = interval.toString()
                viewModel.saveConfig(
                    ConnectionConfig(
                        logonCode              = logonCode.trim(),
                        callsign               = callsign.trim().uppercase(),
                        pollingIntervalSeconds = interval,
                        autoStartPolling       = autoStart
                    )
                )
                saved = true
            },
            modifier = Modifier.fillMaxWidth(),
            colors   = ButtonDefaults.buttonColors(
                containerColor = if (saved) AcarsGreen.copy(alpha = 0.7f)
                                 else MaterialTheme.colorScheme.primary
            )
        ) {
            // Icon and label follow the saved flag together with the container colour, giving a
            // check and "Saved!" until the next edit.
            Icon(if (saved) Icons.Filled.Check else Icons.Filled.Save, null, modifier = Modifier.size(16.dp))
            Spacer(Modifier.width(8.dp))
            Text(if (saved) "Saved!" else "Save Settings")
        }

        // ── API Reference ─────────────────────────────────────────────────────
        SettingsSection("API REFERENCE") {
            // Static reference text shown as label and value pairs; these strings are only passed
            // to InfoRow for display and are not read elsewhere on this screen.
            InfoRow("Endpoint",     "https://www.hoppie.nl/acars/system/connect.html")
            InfoRow("Method",       "GET with query parameters (POST body not supported)")
            InfoRow("Auth",         "logon=CODE in query string — HTTPS enforced")
            InfoRow("Types",        "poll, ping, telex, cpdlc, progress, inforequest, telex_reply")
            InfoRow("Poll cycle",   "Each poll deletes ALL queued messages — process them")
            InfoRow("Timeout",      "10 seconds (SITA server may be slow)")
        }

        // ── Data ──────────────────────────────────────────────────────────────
        SettingsSection("DATA") {
            // Calls clearMessages as soon as it is tapped, with no confirmation step on this
            // screen. The error colour tints the content, and a 40% alpha version of it draws the
            // border.
            OutlinedButton(
                onClick = { viewModel.clearMessages() },
                modifier = Modifier.fillMaxWidth(),
                colors   = ButtonDefaults.outlinedButtonColors(
                    contentColor = MaterialTheme.colorScheme.error
                ),
                border = ButtonDefaults.outlinedButtonBorder.copy(
                    brush = SolidColor(MaterialTheme.colorScheme.error.copy(alpha = 0.4f))
                )
            ) {
                Icon(Icons.Filled.DeleteForever, null, modifier = Modifier.size(16.dp))
                Spacer(Modifier.width(8.dp))
                Text("Clear All Messages & CPDLC Sessions")
            }
        }
    }
}

/**
 * Wraps a group of settings in a rounded surface card with a title label and a divider above the
 * caller's content. The content lambda runs with ColumnScope as receiver and is spaced 10 dp apart
 * like the title and divider.
 */
@Composable
private fun SettingsSection(title: String, content: @Composable ColumnScope.() -> Unit) {
    // Clip precedes background so the surface fill takes the rounded shape, and the padding after
    // them insets the content inside the card.
    Column(
        modifier            = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(10.dp))
            .background(MaterialTheme.colorScheme.surface)
            .padding(14.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        SectionLabel(title)
        HorizontalDivider(color = MaterialTheme.colorScheme.outline)
        content()
    }
}

/**
 * Places a label at the start of the row and a monospace value at the end. With SpaceBetween, any
 * leftover width goes between them.
 */
@Composable
private fun InfoRow(label: String, value: String) {
    // Top alignment keeps the label level with the first line when a long value wraps.
    Row(
        modifier              = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment     = Alignment.Top
    ) {
        Text(label, color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall)
        Text(value, color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.labelSmall,
            fontFamily = FontFamily.Monospace)
    }
}
