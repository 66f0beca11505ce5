/*
 * Builds AxialForcePresenter objects for the Toothpick injection library by taking a Context,
 * BackendService and TaskSingleton from the given scope and passing them to the constructor. Every
 * flag method returns false, so Toothpick sees no scope, singleton or releasable annotation on the
 * presenter.
 */
package com.selrivex.datafly.ui.measurement.filling;

import toothpick.Factory;
import toothpick.Scope;

public final class AxialForcePresenter__Factory implements Factory<AxialForcePresenter> {
  @Override
  public AxialForcePresenter createInstance(Scope scope) {
    // The lookup scope is simply the caller's scope, because getTargetScope returns it unchanged.
    Scope targetScope = getTargetScope(scope);
    android.content.Context context = (android.content.Context) targetScope.getInstance(android.content.Context.class);
    com.selrivex.datafly.data.backend.BackendService backendService = (com.selrivex.datafly.data.backend.BackendService) targetScope.getInstance(com.selrivex.datafly.data.backend.BackendService.class);
    com.selrivex.datafly.businesslogic.backend.TaskSingleton taskSingleton = (com.selrivex.datafly.businesslogic.backend.TaskSingleton)targetScope.getInstance(com.selrivex.datafly.businesslogic.backend.TaskSingleton.class);
    // Arguments must stay in the constructor's parameter order.
    return new AxialForcePresenter(context, backendService, taskSingleton);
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
  public boolean hasReleasableAnnotation() {
    return false;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    // With no scope annotation, no ancestor scope needs to be found.
    return scope;
  }
}
