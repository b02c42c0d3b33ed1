/*
 * Exposes a singleton-component entry point through which an AcarsPollingService receives its
 * injected fields.
 */
package com.lanteria.util;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;

@EntryPoint
@InstallIn(SingletonComponent.class)
public interface AcarsPollingService_GeneratedInjector {
  void injectAcarsPollingService(AcarsPollingService acarsPollingService);
}
