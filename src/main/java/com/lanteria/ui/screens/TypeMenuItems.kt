/*
 * Dropdown entries for choosing which message type to send, each reporting the chosen type through
 * the callback.
 */
package com.lanteria.ui.screens

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontFamily
import com.lanteria.data.model.MessageType

@Composable
internal fun ColumnScope.TypeMenuItems(onTypeSelected: (MessageType) -> Unit) {
    // The order of this list sets the menu order, and types left out of it are not offered.
    val sendableTypes = listOf(
        MessageType.TELEX, MessageType.CPDLC,
        MessageType.PROGRESS, MessageType.POSITION, MessageType.POSREQ, MessageType.PING
    )
    for (t in sendableTypes) {
        // Labels show each type's wire value in upper case and monospace; a tap only invokes the
        // callback, so closing the menu is left to the caller.
        DropdownMenuItem(
            text = { Text(t.wire.uppercase(), fontFamily = FontFamily.Monospace) },
            onClick = { onTypeSelected(t) }
        )
    }
}
