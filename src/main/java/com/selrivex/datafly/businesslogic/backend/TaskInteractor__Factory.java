/*
 * Builds a TaskInteractor for Toothpick by pulling its three constructor dependencies from the
 * requesting scope and passing them in constructor order; every annotation flag reports false, so
 * no scope, singleton or releasable handling applies to it.
 */
package com.selrivex.datafly.businesslogic.backend;

import com.selrivex.datafly.data.backend.BackendService;
import com.selrivex.datafly.data.preference.PreferencesHelper;

import toothpick.Factory;
import toothpick.Scope;

public final class TaskInteractor__Factory implements Factory<TaskInteractor> {
  @Override
  @SuppressWarnings("unchecked")
  public TaskInteractor createInstance(Scope scope) {
    // getTargetScope hands back the caller's scope unchanged, so each lookup resolves against that
    // scope and its parents.
    Scope targetScope = getTargetScope(scope);
    BackendService backendService = targetScope.getInstance(BackendService.class);
    TaskSingleton taskSingleton = targetScope.getInstance(TaskSingleton.class);
    PreferencesHelper preferencesHelper = targetScope.getInstance(PreferencesHelper.class);
    return new TaskInteractor(backendService, taskSingleton, preferencesHelper);
  }

  @Override
  public boolean hasReleasableAnnotation() {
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

  @Override
  public boolean hasProvidesSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }
}
