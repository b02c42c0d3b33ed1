package com.lanteria.data.model

import java.time.Instant

/**
 * A message received from / sent to a Hoppie ACARS endpoint.
 *
 * @property id message identifier, defaults to the current time in milliseconds.
 * @property from sender, or the literal "SERVER" for server messages.
 * @property to destination.
 * @property type parsed message type.
 * @property packet raw packet content (CPDLC / telex body).
 * @property timestamp instant the message was created locally.
 * @property direction inbound (received) vs outbound (sent).
 */
data class AcarsMessage(
    val id: Long = System.currentTimeMillis(),
    val from: String,
    val to: String,
    val type: MessageType,
    val packet: String,
    val timestamp: Instant = Instant.now(),
    val direction: Direction = Direction.INBOUND,
) {
    /**
     * Direction defaults to INBOUND, so sent messages must pass OUTBOUND explicitly; isFromServer
     * checks only the sender, whatever the direction.
     */
    enum class Direction { INBOUND, OUTBOUND }

    /** True if the sender is the SERVER meta sender. */
    val isFromServer: Boolean
        get() = from.equals("SERVER", ignoreCase = true)
}
