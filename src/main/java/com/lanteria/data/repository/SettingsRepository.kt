/*
 * Maps one preferences DataStore to ConnectionConfig: config streams the stored settings with
 * defaults filled in, and saveConfig writes a whole config back in one edit. Since config derives
 * from the same store that saveConfig edits, each save reaches existing collectors without extra
 * signalling.
 */
package com.lanteria.data.repository

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.lanteria.data.model.ConnectionConfig
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The delegate yields a single DataStore per process for the file named settings.
 */
private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "settings")

@Singleton
class SettingsRepository @Inject constructor(
    @ApplicationContext private val context: Context
) {
    private object Keys {
        val LOGON_CODE = stringPreferencesKey("logon_code")
        val CALLSIGN = stringPreferencesKey("callsign")
        val POLLING_INTERVAL = intPreferencesKey("polling_interval_seconds")
        val AUTO_START_POLLING = booleanPreferencesKey("auto_start_polling")
    }

    // Missing keys use defaults, so before any save this emits an empty logon code and callsign, a
    // 60-second interval and auto start off.
    val config: Flow<ConnectionConfig> = context.dataStore.data.map { prefs ->
        ConnectionConfig(
            logonCode = prefs[Keys.LOGON_CODE] ?: "",
            callsign = prefs[Keys.CALLSIGN] ?: "",
            pollingIntervalSeconds = prefs[Keys.POLLING_INTERVAL] ?: 60,
            autoStartPolling = prefs[Keys.AUTO_START_POLLING] ?: false
        )
    }

    suspend fun saveConfig(config: ConnectionConfig) {
        context.dataStore.edit { prefs ->
            prefs[Keys.LOGON_CODE] = config.logonCode
            // Callsign is stored uppercased, so abc1 reads back as ABC1; the logon code is kept
            // exactly as given.
            prefs[Keys.CALLSIGN] = config.callsign.uppercase()
            prefs[Keys.POLLING_INTERVAL] = config.pollingIntervalSeconds
            prefs[Keys.AUTO_START_POLLING] = config.autoStartPolling
        }
    }
}
