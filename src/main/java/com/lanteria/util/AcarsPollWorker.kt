package com.lanteria.util

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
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
            // the schedule carries on.
            schedule(applicationContext, ExistingWorkPolicy.APPEND_OR_REPLACE)
            return Result.success() // Not configured, skip
        }

        val result = acarsRepo.poll(config)
        return when (result) {
            is AcarsResult.Success -> {
                // An empty poll posts no notification.
                if (result.data.isNotEmpty()) {
                    NotificationHelper.notifyNewMessages(applicationContext, result.data)
                }
                schedule(applicationContext, ExistingWorkPolicy.APPEND_OR_REPLACE)
                Result.success()
            }
            is AcarsResult.Error -> Result.retry()
        }
    }

    companion object {
        private const val WORK_NAME = "acars_background_poll"

        /**
         * Queues the next poll a minute from now. Periodic work can't repeat faster than every 15
         * minutes, so each successful run queues the next one after itself instead.
         */
        fun schedule(context: Context, policy: ExistingWorkPolicy = ExistingWorkPolicy.KEEP) {
            // Retries use exponential backoff from 30 seconds, for example 30, 60, then 120.
            val request = OneTimeWorkRequestBuilder<AcarsPollWorker>()
                .setInitialDelay(60, TimeUnit.SECONDS)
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

            // KEEP leaves an already scheduled request in place, so a repeated start queues no
            // second chain. A run appends its successor after itself.
            WorkManager.getInstance(context).enqueueUniqueWork(
                WORK_NAME,
                policy,
                request
            )
        }

        fun cancel(context: Context) {
            WorkManager.getInstance(context).cancelUniqueWork(WORK_NAME)
        }
    }
}
