/*
 * Creates a TaskPresenter for Toothpick by resolving a TaskInteractor and a TaskSingleton from the
 * given scope and passing them to the constructor in that order.
 */
package com.selrivex.datafly.ui.task;

import com.selrivex.datafly.businesslogic.backend.TaskInteractor;

import toothpick.Factory;
import toothpick.Scope;

public final class TaskPresenter__Factory implements Factory<TaskPresenter> {
  @Override
  @SuppressWarnings("unchecked")
  public TaskPresenter createInstance(Scope scope) {
    // Both lookups use the caller's scope, because getTargetScope returns its argument unchanged.
    Scope targetScope = getTargetScope(scope);
    TaskInteractor taskInteractor = targetScope.getInstance(TaskInteractor.class);
    com.selrivex.datafly.businesslogic.backend.TaskSingleton taskSingleton = targetScope.getInstance(com.selrivex.datafly.businesslogic.backend.TaskSingleton.class);
    return new TaskPresenter(taskInteractor
    ,taskSingleton
    );
  }

  /**
   * This query and the four below it all return false, so the presenter itself declares no
   * releasable, scope or singleton handling.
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
