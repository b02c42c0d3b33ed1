/*
 * Tracks whether a send is in progress, its error, and last send time.
 */
package com.lanteria.data.model

import java.time.Instant

data class SendMessageState(
    val isSending: Boolean = false,
    val error: String? = null,
    val lastSentAt: Instant? = null,
)
