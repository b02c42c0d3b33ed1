package com.lanteria.util

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.IBinder
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import com.lanteria.data.model.PollingState
import com.lanteria.data.repository.AcarsRepository
import com.lanteria.data.repository.AcarsResult
import com.lanteria.data.repository.SettingsRepository
import dagger.hilt.EntryPoints
import java.time.Instant
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Foreground service that polls at once and then every pollingIntervalSeconds while it runs.
 * Not an @AndroidEntryPoint: onCreate fills the fields through the given generated injector.
 */
class AcarsPollingService : Service() {

    @Inject lateinit var acarsRepo: AcarsRepository
    @Inject lateinit var settingsRepo: SettingsRepository

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var pollJob: Job? = null

    override fun onCreate() {
        super.onCreate()
        EntryPoints.get(applicationContext, AcarsPollingService_GeneratedInjector::class.java)
            .injectAcarsPollingService(this)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        ServiceCompat.startForeground(
            this,
            NotificationHelper.FOREGROUND_ID,
            NotificationHelper.foregroundNotification(this),
            ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC,
        )
        _isRunning.value = true
        // A repeated start keeps the loop already running, so there is only ever one.
        if (pollJob?.isActive != true) {
            pollJob = scope.launch {
                while (true) {
                    // The settings are read on every round, so a saved interval applies next time.
                    val config = settingsRepo.config.first()
                    _pollingState.value = PollingState.Polling
                    val result = acarsRepo.poll(config)
                    // A poll that ends just as onDestroy cancels the scope must not overwrite Idle.
                    ensureActive()
                    when (result) {
                        is AcarsResult.Success -> {
                            _pollingState.value = PollingState.LastPoll(Instant.now(), result.data.size)
                            if (result.data.isNotEmpty()) {
                                NotificationHelper.notifyNewMessages(applicationContext, result.data)
                            }
                        }
                        is AcarsResult.Error -> _pollingState.value = PollingState.Error(result.message)
                    }
                    delay(config.pollingIntervalSeconds * 1000L)
                }
            }
        }
        return START_STICKY
    }

    override fun onDestroy() {
        scope.cancel()
        _pollingState.value = PollingState.Idle
        _isRunning.value = false
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        private val _pollingState = MutableStateFlow<PollingState>(PollingState.Idle)
        val pollingState: StateFlow<PollingState> = _pollingState.asStateFlow()

        private val _isRunning = MutableStateFlow(false)
        val isRunning: StateFlow<Boolean> = _isRunning.asStateFlow()

        /** Starts the service and also schedules the background worker. */
        fun start(context: Context) {
            ContextCompat.startForegroundService(context, Intent(context, AcarsPollingService::class.java))
            AcarsPollWorker.schedule(context)
        }

        /** Stops the service and cancels the background worker. */
        fun stop(context: Context) {
            context.stopService(Intent(context, AcarsPollingService::class.java))
            AcarsPollWorker.cancel(context)
        }
    }
}
