package com.lanteria.data.model

/**
 * User-configured connection settings.
 *
 * @property logonCode Hoppie logon code.
 * @property callsign callsign of the station.
 * @property pollingIntervalSeconds poll interval in seconds — default 60.
 * @property autoStartPolling whether polling should start automatically.
 */
data class ConnectionConfig(
    val logonCode: String = "",
    val callsign: String = "",
    val pollingIntervalSeconds: Int = 60,
    val autoStartPolling: Boolean = true,
)
