/*
 * Lets Toothpick build a WaterLevelPresenter. createInstance pulls a Context, a BackendService and
 * a TaskSingleton from the caller's scope, because getTargetScope hands that scope back unchanged,
 * and passes them to the constructor in that order. All flags report false, so the presenter is
 * unscoped and never cached as a singleton or released.
 */
package com.selrivex.datafly.ui.measurement.filling.sw;

import android.content.Context;

import com.selrivex.datafly.businesslogic.backend.TaskSingleton;
import com.selrivex.datafly.data.backend.BackendService;

import toothpick.Factory;
import toothpick.Scope;

public final class WaterLevelPresenter__Factory implements Factory<WaterLevelPresenter> {
  @Override
  @SuppressWarnings("ReturnOfNull")
  public WaterLevelPresenter createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    Context context = targetScope.getInstance(Context.class);
    BackendService backendService = targetScope.getInstance(BackendService.class);
    // The variable is named taskService, but the lookup key is the TaskSingleton class.
    TaskSingleton taskService = targetScope.getInstance(TaskSingleton.class);
    return new WaterLevelPresenter(context, backendService, taskService);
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
