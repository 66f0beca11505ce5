/*
 * Builds an UploadDataHDInteractor for Toothpick by fetching its four constructor dependencies
 * from the scope it is asked in and passing them to the constructor in that order. No singleton or
 * scope flag is set, so each request gets a new interactor, resolved in the caller's scope.
 */
package com.selrivex.datafly.businesslogic.upload;

import android.content.Context;

import com.selrivex.datafly.businesslogic.backend.TaskSingleton;
import com.selrivex.datafly.data.backend.BackendService;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("rawtypes")
public final class UploadDataHDInteractor__Factory implements Factory<UploadDataHDInteractor> {
  @Override
  @SuppressWarnings("unchecked")
  public UploadDataHDInteractor createInstance(Scope scope) {
    // The target is the given scope itself, so a binding in a child scope is seen before one in
    // its parents.
    Scope targetScope = getTargetScope(scope);
    BackendService backendService = targetScope.getInstance(BackendService.class);
    TaskSingleton taskSingleton = targetScope.getInstance(TaskSingleton.class);
    UploadingSingleton uploadingSingleton = targetScope.getInstance(UploadingSingleton.class);
    // Context is looked up by its class key, so whatever the scope binds to Context is passed in
    // as the application argument.
    Context application = targetScope.getInstance(Context.class);
    return new UploadDataHDInteractor(backendService, taskSingleton, uploadingSingleton, application);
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
