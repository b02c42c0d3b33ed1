package com.lanteria.util;

public interface AcarsPollingService_GeneratedInjector {
  /**
   * Fills the service's repository fields, because the system, not Dagger, constructs services.
   */
  void injectAcarsPollingService(AcarsPollingService acarsPollingService);
}
