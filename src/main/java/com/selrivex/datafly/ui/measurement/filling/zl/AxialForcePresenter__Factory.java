/*
 * Creates an AxialForcePresenter on request from Toothpick. The presenter's Context,
 * BackendService and TaskSingleton are resolved in the scope passed to createInstance, since
 * getTargetScope returns it as is, and they go into the constructor in that order. With every flag
 * false, Toothpick treats the presenter as unscoped, not singleton and not releasable.
 */
package com.selrivex.datafly.ui.measurement.filling.zl;

import android.content.Context;

import com.selrivex.datafly.businesslogic.backend.TaskSingleton;
import com.selrivex.datafly.data.backend.BackendService;

import toothpick.Factory;
import toothpick.Scope;

public final class AxialForcePresenter__Factory implements Factory<AxialForcePresenter> {
  @Override
  @SuppressWarnings("ReturnOfNull")
  public AxialForcePresenter createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    Context context = targetScope.getInstance(Context.class);
    BackendService backendService = targetScope.getInstance(BackendService.class);
    // The lookup is keyed by the TaskSingleton class, whatever the local variable is named.
    TaskSingleton taskService = targetScope.getInstance(TaskSingleton.class);
    return new AxialForcePresenter(context, backendService, taskService);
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
  public boolean hasSingletonAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return false;
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
  }

  @Override
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }
}
