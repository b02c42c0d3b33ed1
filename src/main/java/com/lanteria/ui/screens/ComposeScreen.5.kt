package com.lanteria.ui.screens

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Send
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.lanteria.ui.theme.AcarsGreen

@Composable
private fun SendButton(
    isSending: Boolean,
    onSend: () -> Unit,
    enabled: Boolean,
    label: String = "SEND TELEX",
    color: Color = AcarsGreen,
) {
    Button(
        onClick = onSend,
        enabled = enabled && !isSending,
        colors = ButtonDefaults.buttonColors(
            containerColor         = color.copy(alpha = 0.85f),
            contentColor           = MaterialTheme.colorScheme.background,
        ),
    ) {
        // While sending, a spinner and fixed text replace the icon and label, so a custom label is
        // never shown in this state.
        if (isSending) {
            CircularProgressIndicator(
                modifier    = Modifier.size(14.dp),
                strokeWidth = 2.dp,
                color       = MaterialTheme.colorScheme.background,
            )
            Spacer(modifier = Modifier.width(6.dp))
            Text("SENDING…", fontFamily = FontFamily.Monospace, fontSize = 12.sp)
        } else {
            // The icon has no content description because the label next to it already names the
            // action.
            Icon(Icons.Filled.Send, contentDescription = null, modifier = Modifier.size(14.dp))
            Spacer(modifier = Modifier.width(6.dp))
            Text(label, fontFamily = FontFamily.Monospace, fontSize = 12.sp)
        }
    }
}

@Composable
private fun AcarsTextField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    modifier: Modifier = Modifier,
    placeholder: String = "",
) {
    // Single-line with an all-caps ASCII keyboard and monospace text. A blank placeholder passes
    // null, so no empty placeholder slot is drawn.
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

/**
 * Called with parentheses this resolves here; LocalTextStyle.current above reads the imported
 * composition local instead.
 */
@Composable
private fun LocalTextStyle(): TextStyle = MaterialTheme.typography.bodyMedium
