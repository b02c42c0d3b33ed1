/*
 * Fills an AcarsPollingService's acarsRepo and settingsRepo fields from two providers.
 * injectMembers takes a value from each provider and passes it to the static setters, which assign
 * the fields directly. Those fields therefore cannot be private and must be visible within this
 * package.
 */
package com.lanteria.util;

import com.lanteria.data.repository.AcarsRepository;
import com.lanteria.data.repository.SettingsRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AcarsPollingService_MembersInjector implements MembersInjector<AcarsPollingService> {
  private final Provider<AcarsRepository> acarsRepoProvider;

  private final Provider<SettingsRepository> settingsRepoProvider;

  public AcarsPollingService_MembersInjector(Provider<AcarsRepository> acarsRepoProvider,
      Provider<SettingsRepository> settingsRepoProvider) {
    this.acarsRepoProvider = acarsRepoProvider;
    this.settingsRepoProvider = settingsRepoProvider;
  }

  public static MembersInjector<AcarsPollingService> create(
      Provider<AcarsRepository> acarsRepoProvider,
      Provider<SettingsRepository> settingsRepoProvider) {
    return new AcarsPollingService_MembersInjector(acarsRepoProvider, settingsRepoProvider);
  }

  @Override
  public void injectMembers(AcarsPollingService instance) {
    // The acarsRepo provider is resolved and assigned before the settingsRepo provider is asked
    // for a value.
    injectAcarsRepo(instance, acarsRepoProvider.get());
    injectSettingsRepo(instance, settingsRepoProvider.get());
  }

  /**
   * Assigns without a null check, so a null argument leaves the field null.
   */
  public static void injectAcarsRepo(AcarsPollingService instance, AcarsRepository acarsRepo) {
    instance.acarsRepo = acarsRepo;
  }

  public static void injectSettingsRepo(AcarsPollingService instance,
      SettingsRepository settingsRepo) {
    instance.settingsRepo = settingsRepo;
  }
}
