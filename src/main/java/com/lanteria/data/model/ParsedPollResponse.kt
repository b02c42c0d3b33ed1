package com.lanteria.data.model

/**
 * Result of parsing a poll response body.
 *
 * @property messages parsed message entries.
 * @property raw unparsed body.
 */
data class ParsedPollResponse(
    val messages: List<AcarsMessage>,
    val raw: String,
)
