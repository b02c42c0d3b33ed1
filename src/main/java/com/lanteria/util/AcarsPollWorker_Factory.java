/*
 * Builds AcarsPollWorker instances by combining the per-run context and worker parameters with
 * repositories taken from two providers. The instance method resolves the repositories and
 * delegates to the static newInstance, which does the actual construction.
 */
package com.lanteria.util;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.lanteria.data.repository.AcarsRepository;
import com.lanteria.data.repository.SettingsRepository;

import javax.inject.Provider;

public final class AcarsPollWorker_Factory {
  private final Provider<AcarsRepository> acarsRepoProvider;

  private final Provider<SettingsRepository> settingsRepoProvider;

  public AcarsPollWorker_Factory(Provider<AcarsRepository> acarsRepoProvider,
      Provider<SettingsRepository> settingsRepoProvider) {
    this.acarsRepoProvider = acarsRepoProvider;
    this.settingsRepoProvider = settingsRepoProvider;
  }

  /**
   * Each call asks both providers again, so whether workers share repository instances depends on
   * how those providers are bound.
   */
  public AcarsPollWorker get(Context appContext, WorkerParameters workerParams) {
    return newInstance(appContext, workerParams, acarsRepoProvider.get(), settingsRepoProvider.get());
  }

  public static AcarsPollWorker_Factory create(Provider<AcarsRepository> acarsRepoProvider,
      Provider<SettingsRepository> settingsRepoProvider) {
    return new AcarsPollWorker_Factory(acarsRepoProvider, settingsRepoProvider);
  }

  /**
   * Takes already-resolved repositories, so callers holding their own instances can build a worker
   * without any providers.
   */
  public static AcarsPollWorker newInstance(Context appContext, WorkerParameters workerParams,
      AcarsRepository acarsRepo, SettingsRepository settingsRepo) {
    return new AcarsPollWorker(appContext, workerParams, acarsRepo, settingsRepo);
  }
}
