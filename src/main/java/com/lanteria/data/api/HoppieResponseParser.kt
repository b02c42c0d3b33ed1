package com.lanteria.data.api

import com.lanteria.data.model.AcarsMessage
import com.lanteria.data.model.MessageType
import com.lanteria.data.model.ParsedPollResponse

/**
 * Reads a connect.html reply: `ok`, `ok` followed by `{SENDER type {packet}}` messages, or
 * `error {reason}`. A packet holds no braces, but may hold spaces and slashes or be empty.
 */
object HoppieResponseParser {

    sealed class ParseResult {
        data class Success(val response: ParsedPollResponse) : ParseResult()
        data class ApiError(val message: String) : ParseResult()
        data class UnknownFormat(val raw: String) : ParseResult()
    }

    private val messageRegex = Regex("""\{(\S+)\s+(\S+)\s+\{([^{}]*)\}\}""")
    private val errorRegex = Regex("""error\s*\{([^{}]*)\}""")

    /**
     * Parsed messages are inbound and addressed to [callsign]. Text after `ok` that is not a
     * sequence of messages makes the whole reply an unknown format.
     */
    fun parse(raw: String, callsign: String): ParseResult {
        val body = raw.trim()
        if (body.startsWith("ok")) {
            val rest = body.removePrefix("ok")
            if (messageRegex.replace(rest, "").isNotBlank()) return ParseResult.UnknownFormat(raw)
            val messages = messageRegex.findAll(rest).map { m ->
                AcarsMessage(
                    from   = m.groupValues[1],
                    to     = callsign,
                    type   = MessageType.fromWire(m.groupValues[2]),
                    packet = m.groupValues[3],
                )
            }.toList()
            return ParseResult.Success(ParsedPollResponse(messages, raw))
        }
        errorRegex.matchEntire(body)?.let { return ParseResult.ApiError(it.groupValues[1]) }
        return ParseResult.UnknownFormat(raw)
    }

    /** True when the trimmed reply starts with `ok`. */
    fun isOk(raw: String): Boolean = raw.trim().startsWith("ok")
}
