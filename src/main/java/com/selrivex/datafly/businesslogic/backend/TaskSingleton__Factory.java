/*
 * Supplies the TaskSingleton that is shared through the root scope: it needs no dependencies, and
 * the true scope and singleton flags together with getTargetScope returning the root let Toothpick
 * keep one instance there.
 */
package com.selrivex.datafly.businesslogic.backend;

import toothpick.Factory;
import toothpick.Scope;

public final class TaskSingleton__Factory implements Factory<TaskSingleton> {
  @Override
  @SuppressWarnings("unchecked")
  public TaskSingleton createInstance(Scope scope) {
    return new TaskSingleton();
  }

  @Override
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return true;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return true;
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
    // Root rather than the caller's scope, so child scopes all share the one instance.
    return scope.getRootScope();
  }
}
