/*
 * Declares the assisted factory Hilt uses to build AcarsPollWorker instances.
 */
package com.lanteria.util;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface AcarsPollWorker_AssistedFactory extends WorkerAssistedFactory<AcarsPollWorker> {
}
