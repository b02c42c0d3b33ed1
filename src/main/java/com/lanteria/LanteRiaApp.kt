package com.lanteria

import android.app.Application
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

/**
 * Long Hilt form, as there is no Hilt Gradle plugin. WorkManager starts on demand from this
 * configuration, so workers are built by the Hilt worker factory.
 */
@HiltAndroidApp(Application::class)
class LanteRiaApp : Hilt_LanteRiaApp(), Configuration.Provider {

    @Inject lateinit var workerFactory: HiltWorkerFactory

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()
}
