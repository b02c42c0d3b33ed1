/*
 * Renders a form for requesting aviation weather and ATIS text, then shows the reply. The view
 * model supplies three flows: the reply text, a loading flag and the configuration. Local state
 * holds the station being typed, the chosen report type and the type and station last sent. A
 * request goes out from either the keyboard search key or the search button, and both use the same
 * guard. The result card is labelled from the last sent pair, and METAR replies also get a row of
 * highlighted fields from MetarHighlights.
 */
package com.lanteria.ui.screens

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Cloud
import androidx.compose.material.icons.filled.Compress
import androidx.compose.material.icons.filled.Radio
import androidx.compose.material.icons.filled.Schedule
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.InputChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.lanteria.data.model.InfoRequestType
import com.lanteria.ui.AcarsViewModel
import com.lanteria.ui.components.SectionLabel
import com.lanteria.ui.theme.AcarsAmber
import com.lanteria.ui.theme.AcarsGreen
import com.lanteria.ui.theme.AviationBlueLight

/**
 * The only call into the view model is requestInfo, so the chosen type and the typed station stay
 * local until a request is actually sent.
 */
@Composable
fun WeatherScreen(viewModel: AcarsViewModel) {
    // result stays null until the view model publishes a reply, and the result card's visibility
    // depends on that null.
    val result  by viewModel.infoResult.collectAsState()
    val isLoading by viewModel.infoLoading.collectAsState()
    val config  by viewModel.config.collectAsState()

    // These use remember, not rememberSaveable, so the typed station and the chosen type are lost
    // when the screen leaves composition or the activity is recreated, for example on rotation.
    var icao         by remember { mutableStateOf("") }
    var selectedType by remember { mutableStateOf(InfoRequestType.METAR) }
    // The type and station of the last request, which the result card describes.
    var requested by remember { mutableStateOf(selectedType to icao) }
    val keyboardController = LocalSoftwareKeyboardController.current
    val scrollState = rememberScrollState()

    // The list is rebuilt on every recomposition. Any request type the screen can hold must appear
    // here, because the placeholder and the result header look types up with first, which throws
    // NoSuchElementException when nothing matches.
    val categories = listOf(
        InfoCategory("METAR",      InfoRequestType.METAR,      Icons.Filled.Cloud,     AcarsGreen,          "KLAX"),
        InfoCategory("TAF",        InfoRequestType.TAF,        Icons.Filled.Schedule,  AviationBlueLight,   "EGLL"),
        InfoCategory("Short TAF",  InfoRequestType.SHORT_TAF, Icons.Filled.Compress,  AviationBlueLight,   "KJFK"),
        InfoCategory("VATSIM ATIS", InfoRequestType.VATSIM_ATIS, Icons.Filled.Radio,  AcarsAmber,          "EDDM"),
        InfoCategory("IVAO ATIS",  InfoRequestType.IVAO_ATIS, Icons.Filled.Radio,     AcarsAmber,          "LFPG"),
        InfoCategory("PE ATIS",    InfoRequestType.PE_ATIS, Icons.Filled.Radio,       AcarsAmber,          "KSAN"),
    )

    // Both values must be non-blank, so a value of only spaces counts as missing. This flag gates
    // both send paths and also decides whether the amber warning appears.
    val isConfigured = config.logonCode.isNotBlank() && config.callsign.isNotBlank()

    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
            .verticalScroll(scrollState)
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        // ── Request type selector ──────────────────────────────────────────
        SectionLabel("REQUEST TYPE")
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            // chunked(3) splits the six categories into two rows of three. A seventh entry would
            // start a third row with one tile, and weight(1f) would stretch that tile across the
            // full width.
            categories.chunked(3).forEach { row ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    row.forEach { cat ->
                        val selected = selectedType == cat.type
                        // A click only changes selectedType. It does not resend, and it does not
                        // relabel a result already shown, because the header reads requested.
                        Surface(
                            onClick = { selectedType = cat.type },
                            modifier = Modifier.weight(1f),
                            shape = RoundedCornerShape(8.dp),
                            color = if (selected) cat.color.copy(alpha = 0.2f) else MaterialTheme.colorScheme.surfaceVariant,
                            border = if (selected) BorderStroke(1.dp, cat.color.copy(alpha = 0.6f)) else null,
                        ) {
                            Column(
                                modifier = Modifier.padding(10.dp),
                                horizontalAlignment = Alignment.CenterHorizontally,
                            ) {
                                Icon(
                                    cat.icon, contentDescription = null,
                                    modifier = Modifier.size(20.dp),
                                    tint = if (selected) cat.color else MaterialTheme.colorScheme.onSurfaceVariant,
                                )
                                Spacer(Modifier.height(4.dp))
                                Text(
                                    cat.label,
                                    fontSize = 10.sp,
                                    color = if (selected) cat.color else MaterialTheme.colorScheme.onSurfaceVariant,
                                )
                            }
                        }
                    }
                }
            }
        }

        HorizontalDivider(color = MaterialTheme.colorScheme.outline)

        // ── Station input ──────────────────────────────────────────────────
        SectionLabel("ICAO STATION")
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // An edit that would go past eight characters is rejected whole, so pasting nine
            // characters leaves the old value unchanged rather than cutting it down. Accepted text
            // is upper-cased before it is stored, so typing klax stores KLAX even if the keyboard
            // ignores the capitalization hint. The placeholder shows the selected category's
            // example, so TAF shows EGLL.
            OutlinedTextField(
                value = icao,
                onValueChange = { if (it.length <= 8) icao = it.uppercase() },
                modifier = Modifier.weight(1f),
                textStyle = MaterialTheme.typography.bodyLarge.copy(
                    fontFamily = FontFamily.Monospace,
                ),
                label = { Text("ICAO") },
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.Characters,
                    imeAction = ImeAction.Search,
                ),
                keyboardActions = KeyboardActions(
                    onSearch = {
                        if (icao.length >= 3 && !isLoading && isConfigured) {
                            // The search key has the same guard as the button below.
                            requested = selectedType to icao
                            // requested is set before this call, so the header names the pair just
                            // sent. If an older result is still on screen, it shows under the new
                            // label until infoResult changes.
                            viewModel.requestInfo(selectedType, icao)
                            // The controller can be null when no software keyboard controller is
                            // available, and the safe call then skips hiding.
                            keyboardController?.hide()
                        }
                    }
                ),
                singleLine = true,
                placeholder = {
                    val example = categories.first { it.type == selectedType }.example
                    Text(example, fontSize = 11.sp)
                },
                trailingIcon = {
                    if (icao.isNotBlank()) {
                        // Clearing the field disables sending, because the length falls below
                        // three. It also leaves every quick-select chip unselected.
                        IconButton(onClick = { icao = "" }) {
                            Icon(Icons.Filled.Clear, contentDescription = "Clear")
                        }
                    }
                },
            )

            // The enabled condition matches the search-key guard: at least three characters, no
            // request in flight, and a complete configuration. Because the button is disabled
            // while isLoading is true, a second request cannot be sent from here until the first
            // one finishes.
            Button(
                onClick = {
                    requested = selectedType to icao
                    viewModel.requestInfo(selectedType, icao)
                    keyboardController?.hide()
                },
                enabled = icao.length >= 3 && !isLoading && isConfigured,
                contentPadding = PaddingValues(horizontal = 16.dp, vertical = 14.dp),
            ) {
                // While loading, the spinner replaces the search icon inside the button. The
                // larger indicator further down shows at the same time.
                if (isLoading) {
                    CircularProgressIndicator(modifier = Modifier.size(18.dp), color = MaterialTheme.colorScheme.onPrimary, strokeWidth = 2.dp)
                } else {
                    Icon(Icons.Filled.Search, contentDescription = "Request", modifier = Modifier.size(18.dp))
                }
            }
        }

        // Quick examples
        SectionLabel("QUICK SELECT")
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            // Tapping one of these six fixed stations only fills the field and does not send
            // anything. A chip shows as selected only when the field text equals it exactly, so a
            // partly edited code selects no chip.
            listOf("KLAX","KJFK","EGLL","EDDM","LFPG","OMDB").forEach { apt ->
                InputChip(
                    selected = icao == apt,
                    onClick = { icao = apt },
                    label = { Text(apt, fontSize = 10.sp, fontFamily = FontFamily.Monospace) },
                )
            }
        }

        // This shows whenever either the logon code or the callsign is blank, and it tells the
        // user why sending stays disabled.
        if (!isConfigured) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(AcarsAmber.copy(alpha = 0.1f))
                    .padding(12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(Icons.Filled.Warning, contentDescription = null,
                    modifier = Modifier.size(16.dp), tint = AcarsAmber)
                Text("Logon code required — configure in Settings",
                    color = AcarsAmber, style = MaterialTheme.typography.bodySmall)
            }
        }

        // ── Result ─────────────────────────────────────────────────────────
        AnimatedVisibility(
            visible = result != null,
            enter = fadeIn(), exit = fadeOut(),
        ) {
            // This null check is still needed inside AnimatedVisibility. During the fade-out,
            // result is already null, so the card content is dropped rather than drawn with a
            // missing value.
            result?.let { text ->
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                        .background(MaterialTheme.colorScheme.surfaceVariant)
                        .padding(14.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                            Icon(Icons.Filled.CheckCircle, contentDescription = null,
                                modifier = Modifier.size(16.dp), tint = AcarsGreen)
                            // first cannot throw, because selectedType is only ever set from a
                            // category or the METAR default, and both are in the list. The header
                            // names the type and station used for the request.
                            val label = categories.first { it.type == requested.first }.label
                            // After a Short TAF request for KJFK, for example, this reads "Short
                            // TAF · KJFK", even if another tile has been selected since.
                            Text("$label · ${requested.second}", color = AcarsGreen, style = MaterialTheme.typography.labelMedium)
                        }
                        IconButton(onClick = {}, modifier = Modifier.size(28.dp)) {}
                    }
                    HorizontalDivider(color = MaterialTheme.colorScheme.outline)
                    // The reply is shown verbatim in a monospace font, so the columns of
                    // fixed-width report groups stay aligned.
                    Text(
                        text = text,
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 13.sp,
                        fontFamily = FontFamily.Monospace,
                        lineHeight = 20.sp,
                    )

                    // Parse key fields from METAR for highlight
                    if (requested.first == InfoRequestType.METAR) {
                        // The check uses the type that was sent, not the tile now selected, so
                        // highlights appear only under METAR text.
                        MetarHighlights(text)
                    }
                }
            }
        }

        // ── Loading indicator ───────────────────────────────────────────────
        if (isLoading) {
            // The fixed 120 dp box centres the spinner and its caption, and it appears below any
            // result card still on screen.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(120.dp),
                contentAlignment = Alignment.Center,
            ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    CircularProgressIndicator(modifier = Modifier.size(28.dp), color = AcarsGreen)
                    Text("Requesting from server…", color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall)
                }
            }
        }
    }
}

/**
 * Scans the raw report with three unanchored regexes. Each one keeps only its first match from
 * find, and the matches are drawn as a labelled row. Nothing is remembered, so the regexes run
 * again on every recomposition.
 */
@Composable
private fun MetarHighlights(metar: String) {
    // Simple regex extraction for display
    data class MetarField(val label: String, val value: String, val color: Color)

    // The order of the adds sets the display order: WIND, then VIS, then TEMP/DP. A pattern with
    // no match adds nothing.
    val fields = mutableListOf<MetarField>()
    // Wind
    val windRx = Regex("(\\d{3}|VRB)(\\d{2,3})(G\\d{2,3})?KT")
    // The direction is three digits or VRB, the speed is two or three digits, an optional G with a
    // gust follows, and the group ends in KT. 27015G25KT matches as a whole, but a wind group in
    // other units yields no field.
    windRx.find(metar)?.let { fields.add(MetarField("WIND", it.value, AviationBlueLight)) }
    // Visibility
    val visRx = Regex("\\b(\\d{4}|CAVOK|9999)\\b")
    // Because of \b, the four digits must stand alone, so 1850 inside a time group like 151850Z is
    // skipped. In text such as 27015KT 9999 FEW030, the first standalone match is 9999.
    visRx.find(metar)?.let { fields.add(MetarField("VIS", it.value, AcarsGreen)) }
    // Temperature
    val tempRx = Regex("(M?\\d{2})/(M?\\d{2})")
    // M marks a value below zero, so both 15/08 and M02/M05 match. The first two-digit pair around
    // a slash anywhere in the text is the one taken.
    tempRx.find(metar)?.let { fields.add(MetarField("TEMP/DP", it.value, AcarsAmber)) }

    // When nothing matched, nothing is drawn, not even the divider.
    if (fields.isNotEmpty()) {
        HorizontalDivider(color = MaterialTheme.colorScheme.outline)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // Each found field becomes a small column with the label above the bold value, tinted
            // with that field's colour.
            fields.forEach { field ->
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(field.label, fontSize = 9.sp, color = MaterialTheme.colorScheme.onSurfaceVariant)
                    Text(field.value, fontSize = 11.sp, fontWeight = FontWeight.Bold,
                        color = field.color, fontFamily = FontFamily.Monospace)
                }
            }
        }
    }
}
