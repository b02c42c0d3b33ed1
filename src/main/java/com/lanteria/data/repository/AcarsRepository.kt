/*
 * Wraps the Hoppie API service so that each network call first checks that a logon code and
 * callsign are set, then turns the raw server reply into an AcarsResult and records traffic in one
 * shared in-memory feed. poll appends received messages and requestInfo appends the server's reply
 * as an inbound entry. sendMessage, which sendTelex and sendCpdlc delegate to, appends the sent
 * packet as an outbound entry only after the server acknowledges it. Every append keeps just the
 * newest 500 entries, and both the feed and the last poll time are exposed as read-only
 * StateFlows.
 */
package com.lanteria.data.repository

import com.lanteria.data.api.HoppieApiService
import com.lanteria.data.api.HoppieResponseParser
import com.lanteria.data.model.AcarsMessage
import com.lanteria.data.model.ConnectionConfig
import com.lanteria.data.model.InfoRequestType
import com.lanteria.data.model.MessageType
import java.time.Instant
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Repository: orchestrates API calls + in-memory message store.
 *
 * Messages are kept in a rolling buffer (last 500 messages).
 */
@Singleton
class AcarsRepository @Inject constructor(
    private val api: HoppieApiService,
) {
    // ── In-memory message buffer ──────────────────────────────────────────────
    private val _messages = MutableStateFlow<List<AcarsMessage>>(emptyList())
    /**
     * Collectors receive a new list on each change, because every append builds a fresh list
     * rather than mutating the old one.
     */
    val messages: StateFlow<List<AcarsMessage>> = _messages.asStateFlow()

    /**
     * Null until the first poll that parses successfully; failed polls, pings and sends leave it
     * unchanged.
     */
    private val _lastPollTime = MutableStateFlow<Instant?>(null)
    val lastPollTime: StateFlow<Instant?> = _lastPollTime.asStateFlow()

    // ── Poll ──────────────────────────────────────────────────────────────────

    /**
     * Perform a poll and return all new messages.
     * Appends them to the in-memory buffer.
     */
    suspend fun poll(config: ConnectionConfig): AcarsResult<List<AcarsMessage>> {
        // Validation runs before any network call, and whitespace-only values count as blank.
        if (config.logonCode.isBlank() || config.callsign.isBlank()) {
            return AcarsResult.Error("Logon code and callsign must be configured")
        }

        return try {
            val raw = api.poll(config.logonCode, config.callsign)
            when (val parsed = HoppieResponseParser.parse(raw, config.callsign)) {
                is HoppieResponseParser.ParseResult.Success -> {
                    // Set even when the batch is empty, so it records the last successful contact
                    // rather than the last received message.
                    _lastPollTime.value = Instant.now()
                    val newMessages = parsed.response.messages
                    if (newMessages.isNotEmpty()) {
                        // update re-runs the lambda if another append changes the list
                        // concurrently, so no entry is lost; for example 498 stored plus 5 new
                        // gives 503, and takeLast(500) drops the three oldest.
                        _messages.update { existing ->
                            // Keep last 500 messages
                            (existing + newMessages).takeLast(500)
                        }
                    }
                    // Returns only this batch, not the whole buffer.
                    AcarsResult.Success(newMessages)
                }
                is HoppieResponseParser.ParseResult.ApiError -> {
                    AcarsResult.Error(parsed.message)
                }
                is HoppieResponseParser.ParseResult.UnknownFormat -> {
                    AcarsResult.Error("Unexpected server response: ${parsed.raw}")
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            // Any other exception becomes an Error that keeps its cause; a cancellation propagates.
            AcarsResult.Error("Network error: ${e.message}", e)
        }
    }

    // ── Ping / Test ───────────────────────────────────────────────────────────

    suspend fun ping(config: ConnectionConfig): AcarsResult<String> {
        if (config.logonCode.isBlank() || config.callsign.isBlank()) {
            return AcarsResult.Error("Logon code and callsign must be configured")
        }
        return try {
            val raw = api.ping(config.logonCode, config.callsign)
            // Any reply other than ok is passed back verbatim as the error message.
            if (HoppieResponseParser.isOk(raw)) {
                AcarsResult.Success("ok")
            } else {
                AcarsResult.Error(raw)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AcarsResult.Error("Network error: ${e.message}", e)
        }
    }

    // ── Send telex ────────────────────────────────────────────────────────────

    suspend fun sendTelex(
        config: ConnectionConfig,
        to: String,
        message: String,
    ): AcarsResult<Unit> = sendMessage(config, to, MessageType.TELEX, message)

    // ── Send CPDLC ────────────────────────────────────────────────────────────

    suspend fun sendCpdlc(
        config: ConnectionConfig,
        to: String,
        packet: String,
    ): AcarsResult<Unit> = sendMessage(config, to, MessageType.CPDLC, packet)

    // ── Info request ──────────────────────────────────────────────────────────

    suspend fun requestInfo(
        config: ConnectionConfig,
        requestType: InfoRequestType,
        icao: String,
    ): AcarsResult<String> {
        if (config.logonCode.isBlank() || config.callsign.isBlank()) {
            return AcarsResult.Error("Logon code and callsign must be configured")
        }
        return try {
            // The request type's wire code and the ICAO are joined by a single space.
            val packet = "${requestType.wire} $icao"
            val raw = api.connect(
                logon = config.logonCode,
                from = config.callsign,
                to = "SERVER",
                type = MessageType.INFOREQ.wire,
                packet = packet,
            )
            when (val parsed = HoppieResponseParser.parse(raw, config.callsign)) {
                is HoppieResponseParser.ParseResult.Success -> {
                    val msg = parsed.response.messages.firstOrNull()
                    // If a successful parse carries no message, the whole raw reply becomes the
                    // result text.
                    val text = msg?.packet ?: raw
                    // Also add to the message feed
                    val feedMsg = AcarsMessage(
                        from = "SERVER",
                        to = config.callsign,
                        type = MessageType.INFOREQ,
                        packet = text,
                        direction = AcarsMessage.Direction.INBOUND,
                    )
                    // The reply joins the feed even though it did not come through poll, and
                    // lastPollTime is not touched.
                    _messages.update { (it + feedMsg).takeLast(500) }
                    AcarsResult.Success(text)
                }
                is HoppieResponseParser.ParseResult.ApiError -> AcarsResult.Error(parsed.message)
                is HoppieResponseParser.ParseResult.UnknownFormat -> AcarsResult.Success(raw)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AcarsResult.Error("Network error: ${e.message}", e)
        }
    }

    // ── Generic send ──────────────────────────────────────────────────────────

    suspend fun sendMessage(
        config: ConnectionConfig,
        to: String,
        type: MessageType,
        packet: String,
    ): AcarsResult<Unit> {
        if (config.logonCode.isBlank() || config.callsign.isBlank()) {
            return AcarsResult.Error("Logon code and callsign must be configured")
        }
        return try {
            // The recipient is uppercased both on the wire and in the local record, so the feed
            // shows what was sent.
            val raw = api.connect(
                logon = config.logonCode,
                from = config.callsign,
                to = to.uppercase(),
                type = type.wire,
                packet = packet,
            )
            // A failed send leaves the feed unchanged; only acknowledged messages are logged as
            // outbound.
            if (HoppieResponseParser.isOk(raw)) {
                // Log outbound message locally
                val outbound = AcarsMessage(
                    from = config.callsign,
                    to = to.uppercase(),
                    type = type,
                    packet = packet,
                    direction = AcarsMessage.Direction.OUTBOUND,
                )
                _messages.update { (it + outbound).takeLast(500) }
                AcarsResult.Success(Unit)
            } else {
                AcarsResult.Error(raw)
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            AcarsResult.Error("Network error: ${e.message}", e)
        }
    }

    /**
     * Empties only the feed; lastPollTime keeps its value.
     */
    fun clearMessages() {
        _messages.value = emptyList()
    }
}
