package com.lanteria.util

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.lanteria.data.repository.AcarsRepository
import com.lanteria.data.repository.AcarsResult
import com.lanteria.data.repository.SettingsRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.first
import java.util.concurrent.TimeUnit

/**
 * Periodic background polling worker.
 * Polls Hoppie for new messages and sends notifications.
 */
class AcarsPollWorker @AssistedInject constructor(
    @Assisted appContext: Context,
    @Assisted workerParams: WorkerParameters,
    private val acarsRepo: AcarsRepository,
    private val settingsRepo: SettingsRepository
) : CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        // first() reads the current settings once and stops collecting, so each run uses a fresh
        // snapshot.
        val config = settingsRepo.config.first()
        if (config.logonCode.isBlank() || config.callsign.isBlank()) {
            // Success rather than retry, so an unconfigured app does not enter a backoff loop and
            // the periodic schedule carries on.
            return Result.success() // Not configured, skip
        }

        val result = acarsRepo.poll(config)
        return when (result) {
            is AcarsResult.Success -> {
                // An empty poll posts no notification.
                if (result.data.isNotEmpty()) {
                    NotificationHelper.notifyNewMessages(applicationContext, result.data)
                }
                Result.success()
            }
            is AcarsResult.Error -> Result.retry()
        }
    }

    companion object {
        private const val WORK_NAME = "acars_background_poll"

        fun schedule(context: Context) {
            // Retries use exponential backoff from 30 seconds, for example 30, 60, then 120.
            val request = PeriodicWorkRequestBuilder<AcarsPollWorker>(
                60, TimeUnit.SECONDS,
                15, TimeUnit.SECONDS // flex interval
            )
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .setBackoffCriteria(
                    BackoffPolicy.EXPONENTIAL,
                    30, TimeUnit.SECONDS
                )
                .build()

            // KEEP leaves an already scheduled request in place, so changes to this request only
            // apply after cancel.
            WorkManager.getInstance(context).enqueueUniquePeriodicWork(
                WORK_NAME,
                ExistingPeriodicWorkPolicy.KEEP,
                request
            )
        }

        fun cancel(context: Context) {
            WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME)
        }
    }
}
