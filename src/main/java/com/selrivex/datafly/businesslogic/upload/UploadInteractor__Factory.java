/*
 * Builds an UploadInteractor for Toothpick from three dependencies fetched from the requesting
 * scope: the backend service, the task singleton and the uploading singleton. Every flag returns
 * false, so this factory caches nothing and each request builds a new interactor.
 */
package com.selrivex.datafly.businesslogic.upload;

import com.selrivex.datafly.businesslogic.backend.TaskSingleton;
import com.selrivex.datafly.data.backend.BackendService;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("rawtypes")
public final class UploadInteractor__Factory implements Factory<UploadInteractor> {
  @Override
  @SuppressWarnings("unchecked")
  public UploadInteractor createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    BackendService backendService = targetScope.getInstance(BackendService.class);
    TaskSingleton taskSingleton = targetScope.getInstance(TaskSingleton.class);
    UploadingSingleton uploadingSingleton = targetScope.getInstance(UploadingSingleton.class);
    // Takes the same dependencies as the HD interactor's factory except the Context, in the
    // constructor's order.
    return new UploadInteractor(backendService, taskSingleton, uploadingSingleton);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }
}
