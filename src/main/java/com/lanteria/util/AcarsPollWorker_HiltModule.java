/*
 * Registers the AcarsPollWorker assisted factory in the singleton component's string-keyed map of
 * worker factories.
 */
package com.lanteria.util;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
@InstallIn(SingletonComponent.class)
public interface AcarsPollWorker_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.lanteria.util.AcarsPollWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(
      AcarsPollWorker_AssistedFactory assistedFactory);
}
