/*
 * Connects the UI to the ACARS repository, the settings store and the polling service, and exposes
 * their state as StateFlows. Each action launches a coroutine in viewModelScope, calls the
 * repository with the current config snapshot, and then updates the send, info or snackbar state.
 * A collector started in init watches the shared message list for newly appended inbound CPDLC
 * messages and records the session's message number and facility. Successful CPDLC sends advance
 * the outgoing number. A logoff or clearMessages resets the whole session.
 */
package com.lanteria.ui

import android.content.Context

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lanteria.data.model.AcarsMessage
import com.lanteria.data.model.ConnectionConfig
import com.lanteria.data.model.InfoRequestType
import com.lanteria.data.model.MessageType
import com.lanteria.data.model.PollingState
import com.lanteria.data.model.SendMessageState
import com.lanteria.data.repository.AcarsRepository
import com.lanteria.data.repository.AcarsResult
import com.lanteria.data.repository.SettingsRepository
import com.lanteria.util.AcarsPollingService
import com.lanteria.util.NotificationHelper

import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class AcarsViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val acarsRepo: AcarsRepository,
    private val settingsRepo: SettingsRepository
) : ViewModel() {

    // ── Config ────────────────────────────────────────────────────────────────
    val config: StateFlow<ConnectionConfig> = settingsRepo.config
        .stateIn(viewModelScope, SharingStarted.Eagerly, ConnectionConfig())

    // ── Messages ──────────────────────────────────────────────────────────────
    val messages: StateFlow<List<AcarsMessage>> = acarsRepo.messages

    // ── Polling ───────────────────────────────────────────────────────────────
    val pollingState: StateFlow<PollingState> = AcarsPollingService.pollingState
    val isPollingActive: StateFlow<Boolean>   = AcarsPollingService.isRunning

    // ── Send state ────────────────────────────────────────────────────────────
    private val _sendState = MutableStateFlow(SendMessageState())
    val sendState: StateFlow<SendMessageState> = _sendState.asStateFlow()

    // ── Request info result ───────────────────────────────────────────────────
    private val _infoResult = MutableStateFlow<String?>(null)
    val infoResult: StateFlow<String?> = _infoResult.asStateFlow()
    private val _infoLoading = MutableStateFlow(false)
    val infoLoading: StateFlow<Boolean> = _infoLoading.asStateFlow()

    // ── CPDLC session tracking ────────────────────────────────────────────────
    // The facility is the ACARS callsign of the ATC unit that accepted the logon.
    // The outgoing message number is advanced on every successful CPDLC send
    // and reset, together with the session, on logoff and on clearMessages.
    private val _activeCpdlcFacility = MutableStateFlow<String>("")
    val activeCpdlcFacility: StateFlow<String> = _activeCpdlcFacility.asStateFlow()
    private val _activeCpdlcMin = MutableStateFlow<String>("")
    val activeCpdlcMin: StateFlow<String> = _activeCpdlcMin.asStateFlow()
    private val _outgoingMin = MutableStateFlow<Int>(1)
    val outgoingMin: StateFlow<Int> = _outgoingMin.asStateFlow()

    // ── Snackbar / toast ──────────────────────────────────────────────────────
    private val _snackbarMessage = MutableStateFlow<String?>(null)
    val snackbarMessage: StateFlow<String?> = _snackbarMessage.asStateFlow()

    init {
        // Watch for new messages and update CPDLC session
        viewModelScope.launch {
            // Counts how many messages have already been examined, so each message is checked once
            // rather than on every list emission.
            var knownSize = 0
            acarsRepo.messages.collect { msgs ->
                val newMsgs = if (msgs.size > knownSize) msgs.drop(knownSize) else emptyList()
                knownSize = msgs.size
                newMsgs.filter { it.type == MessageType.CPDLC && it.direction == AcarsMessage.Direction.INBOUND }
                    .forEach { msg ->
                        val parts = msg.packet.split("/")
                        // parts[2] = MIN
                        if (parts.size > 2 && parts[2].isNotBlank()) {
                            // A packet "A/B/7" splits into ["A","B","7"] and stores "7". A packet
                            // with fewer than three fields, or a blank third field, leaves the
                            // previous value in place.
                            _activeCpdlcMin.value = parts[2]
                        }
                        // On LOGON ACCEPTED the facility is the sender's callsign
                        if (msg.packet.contains("LOGON ACCEPTED", ignoreCase = true)) {
                            // The match is case-insensitive and can occur anywhere in the packet,
                            // so any inbound CPDLC text containing the phrase sets the facility.
                            _activeCpdlcFacility.value = msg.from
                        }
                    }
            }
        }
    }

    // ── Actions ───────────────────────────────────────────────────────────────

    fun saveConfig(newConfig: ConnectionConfig) {
        viewModelScope.launch { settingsRepo.saveConfig(newConfig) }
    }

    /**
     * Polling runs in the service. pollingState and isPollingActive reflect it directly, not any
     * state held here.
     */
    fun startPolling() = AcarsPollingService.start(context)
    fun stopPolling()  = AcarsPollingService.stop(context)

    fun pollOnce() {
        viewModelScope.launch {
            // Only a non-empty successful poll raises a notification. Errors and empty results
            // produce no user-visible output from this method.
            val result = acarsRepo.poll(config.value)
            if (result is AcarsResult.Success && result.data.isNotEmpty()) {
                NotificationHelper.notifyNewMessages(context, result.data)
            }
        }
    }

    fun ping() {
        viewModelScope.launch {
            when (val r = acarsRepo.ping(config.value)) {
                is AcarsResult.Success -> showSnackbar("Link test OK ✓")
                is AcarsResult.Error   -> showSnackbar("Link test failed: ${r.message}")
            }
        }
    }

    fun sendTelex(to: String, message: String) {
        viewModelScope.launch {
            // Sets the busy flag and clears the previous error before the request, so the UI never
            // shows a stale error during a retry. Both result branches clear isSending.
            _sendState.update { it.copy(isSending = true, error = null) }
            when (val r = acarsRepo.sendTelex(config.value, to, message)) {
                is AcarsResult.Success -> {
                    _sendState.update { it.copy(isSending = false) }
                    showSnackbar("Telex sent to $to")
                }
                is AcarsResult.Error -> {
                    _sendState.update { it.copy(isSending = false, error = r.message) }
                }
            }
        }
    }

    fun sendCpdlc(to: String, packet: String) {
        viewModelScope.launch {
            _sendState.update { it.copy(isSending = true, error = null) }
            when (val r = acarsRepo.sendCpdlc(config.value, to, packet)) {
                is AcarsResult.Success -> {
                    _sendState.update { it.copy(isSending = false) }
                    // The counter increments before the logoff check. With outgoingMin at 3, a
                    // successful LOGOFF first makes it 4, and then endCpdlcSession resets it to 1.
                    // A failed send leaves both the counter and the session unchanged.
                    showSnackbar("CPDLC sent to $to")
                    // Advance the outgoing message number after each successful send
                    _outgoingMin.value += 1
                    // Clear session on logoff
                    if (packet.contains("LOGOFF", ignoreCase = true)) endCpdlcSession()
                }
                is AcarsResult.Error -> {
                    _sendState.update { it.copy(isSending = false, error = r.message) }
                }
            }
        }
    }

    fun sendCustomMessage(to: String, type: MessageType, packet: String) {
        viewModelScope.launch {
            _sendState.update { it.copy(isSending = true, error = null) }
            when (val r = acarsRepo.sendMessage(config.value, to, type, packet)) {
                is AcarsResult.Success -> {
                    _sendState.update { it.copy(isSending = false) }
                    showSnackbar("Message sent to $to")
                }
                is AcarsResult.Error -> {
                    _sendState.update { it.copy(isSending = false, error = r.message) }
                }
            }
        }
    }

    fun requestInfo(type: InfoRequestType, icao: String) {
        viewModelScope.launch {
            // The old result is cleared when loading starts, so the UI never pairs a previous
            // airport's data with the new request.
            _infoLoading.value = true
            _infoResult.value  = null
            // The code is normalised before sending, so " egll " is sent as "EGLL".
            when (val r = acarsRepo.requestInfo(config.value, type, icao.trim().uppercase())) {
                is AcarsResult.Success -> _infoResult.value = r.data
                is AcarsResult.Error   -> showSnackbar("Info request failed: ${r.message}")
            }
            // This runs after either branch, so loading always ends. On error, infoResult stays
            // null and only the snackbar reports the failure.
            _infoLoading.value = false
        }
    }

    fun clearMessages() {
        // The repository clear shrinks the message list. The init collector then lowers knownSize
        // to the new size, which keeps later messages detectable.
        acarsRepo.clearMessages()
        endCpdlcSession()
    }

    /**
     * Restores the initial values: no facility, no inbound number, and an outgoing number of 1.
     */
    private fun endCpdlcSession() {
        _activeCpdlcFacility.value = ""
        _activeCpdlcMin.value      = ""
        _outgoingMin.value         = 1
    }

    /**
     * Clearing to null lets the next message show. A StateFlow does not re-emit an equal value, so
     * the same text set twice without a dismiss in between appears only once.
     */
    fun dismissSnackbar() { _snackbarMessage.value = null }

    /**
     * Overwrites any message not yet dismissed. Only the latest text is kept.
     */
    private fun showSnackbar(msg: String) { _snackbarMessage.value = msg }
}
