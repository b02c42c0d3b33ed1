package com.lanteria.util;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class AcarsPollWorker_AssistedFactory_Impl implements AcarsPollWorker_AssistedFactory {
  private final AcarsPollWorker_Factory delegateFactory;

  AcarsPollWorker_AssistedFactory_Impl(AcarsPollWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public AcarsPollWorker create(Context appContext, WorkerParameters workerParams) {
    // Each call builds a new worker, so no worker instance is shared between runs.
    return delegateFactory.get(appContext, workerParams);
  }

  public static Provider<AcarsPollWorker_AssistedFactory> create(
      AcarsPollWorker_Factory delegateFactory) {
    // Both factory methods wrap one instance, so every lookup returns the same factory object.
    return InstanceFactory.create(new AcarsPollWorker_AssistedFactory_Impl(delegateFactory));
  }

  public static dagger.internal.Provider<AcarsPollWorker_AssistedFactory> createFactoryProvider(
      AcarsPollWorker_Factory delegateFactory) {
    return InstanceFactory.create(new AcarsPollWorker_AssistedFactory_Impl(delegateFactory));
  }
}
