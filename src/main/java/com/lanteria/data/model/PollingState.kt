/*
 * Models the polling loop's observable state as one of idle, polling, a last-poll summary, or an
 * error.
 */
package com.lanteria.data.model

import java.time.Instant

/**
 * Polling loop observable state.
 */
sealed class PollingState {
    data object Idle : PollingState()
    data object Polling : PollingState()
    data class LastPoll(val at: Instant, val messageCount: Int) : PollingState()
    data class Error(val message: String) : PollingState()
}
