/*
 * Creates a TaskPrepPresenter for Toothpick by resolving a BackendService and a TaskSingleton from
 * the given scope and passing them to the constructor in that order.
 */
package com.selrivex.datafly.ui.task.prep;

import com.selrivex.datafly.data.backend.BackendService;

import toothpick.Factory;
import toothpick.Scope;

public final class TaskPrepPresenter__Factory implements Factory<TaskPrepPresenter> {
  @Override
  @SuppressWarnings("unchecked")
  public TaskPrepPresenter createInstance(Scope scope) {
    // Both dependencies are looked up in the scope the caller passes, since getTargetScope returns
    // it unchanged.
    Scope targetScope = getTargetScope(scope);
    BackendService backendService = targetScope.getInstance(BackendService.class);
    com.selrivex.datafly.businesslogic.backend.TaskSingleton taskSingleton = targetScope.getInstance(com.selrivex.datafly.businesslogic.backend.TaskSingleton.class);
    return new TaskPrepPresenter(backendService
    ,taskSingleton
    );
  }

  /**
   * This query and the four below it all return false, so no releasable, scope or singleton
   * handling is declared for the presenter.
   */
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
