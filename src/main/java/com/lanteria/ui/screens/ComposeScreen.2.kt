package com.lanteria.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import com.lanteria.ui.components.SectionLabel
import com.lanteria.ui.theme.acarsAmber

/**
 * Holds no state: the caller owns both fields and sending. Capitalization is only a keyboard hint
 * and does not uppercase pasted text.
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
        // Turns amber above 200 characters, so the last 20 before the 220 cap stand out. An edit
        // that would pass 220 is dropped whole, so an overflowing paste is rejected, not
        // truncated.
        Text(
            text = "${message.length}/220",
            color = if (message.length > 200) acarsAmber else MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelSmall
        )

        // Enabled only when both fields have non-whitespace text, so whitespace-only entries never
        // send.
        SendButton(
            isSending = isSending,
            onSend = onSend,
            enabled = to.isNotBlank() && message.isNotBlank()
        )
    }
}
