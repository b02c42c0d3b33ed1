package com.lanteria.ui.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import com.lanteria.data.model.MessageType
import com.lanteria.ui.components.SectionLabel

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

    ExposedDropdownMenuBox(expanded = typeMenuExpanded, onExpandedChange = onTypeMenuToggle) {
        // Read-only with a no-op onValueChange, so the type changes only through the menu.
        // menuAnchor positions the menu against this field.
        OutlinedTextField(
            value = type.wire.uppercase(),
            onValueChange = {}, readOnly = true,
            label = { Text("TYPE") },
            trailingIcon = { ExposedDropdownMenuDefaults.TrailingIcon(expanded = typeMenuExpanded) },
            modifier = Modifier.fillMaxWidth().menuAnchor(),
        )
        // Tapping outside or pressing back collapses the menu through the caller's toggle.
        ExposedDropdownMenu(expanded = typeMenuExpanded, onDismissRequest = { onTypeMenuToggle(false) }) {
            // One item per MessageType entry, in declaration order. A click only reports the
            // choice, so the caller must also set typeMenuExpanded to false to close the menu.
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
    OutlinedTextField(
        value = packet, onValueChange = onPacketChange, readOnly = false,
        label = { Text("PACKET") },
        maxLines = 5,
        modifier = Modifier.fillMaxWidth().height(100.dp),
        textStyle = LocalTextStyle.current.copy(fontFamily = FontFamily.Monospace),
    )
    Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.Top) {
        // The send button is enabled only when TO is non-blank; an empty packet does not disable
        // it.
        SendButton(isSending, onSend, to.isNotBlank(), label = "SEND")
    }
}
