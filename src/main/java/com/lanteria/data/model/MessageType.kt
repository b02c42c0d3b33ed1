package com.lanteria.data.model

/**
 * Hoppie ACARS / CPDLC message types.
 *
 * The wire string is the lowercase form of the type.
 */
enum class MessageType(val wire: String) {
    TELEX("telex"),
    CPDLC("cpdlc"),
    PROGRESS("progress"),
    POSITION("position"),
    POSREQ("posreq"),
    DATAREQ("datareq"),
    PING("ping"),
    POLL("poll"),
    PEEK("peek"),
    INFOREQ("inforeq");

    /**
     * fromWire never fails: an empty or unrecognized type string becomes TELEX, so unknown types
     * are handled as plain telex.
     */
    companion object {
        /** Case-insensitive lookup by wire string; unknown values map to [TELEX]. */
        fun fromWire(value: String): MessageType =
            entries.firstOrNull { it.wire.equals(value, ignoreCase = true) } ?: TELEX
    }
}
