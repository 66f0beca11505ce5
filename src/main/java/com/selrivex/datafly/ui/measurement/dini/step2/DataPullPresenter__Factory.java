/*
 * Supplies DataPullPresenter instances to Toothpick. createInstance looks up a DataPullInteractor
 * and a TaskSingleton in the caller's scope, since getTargetScope returns that scope unchanged,
 * and passes them to the constructor. All flags return false, so nothing here marks the presenter
 * as scoped, singleton or releasable.
 */
package com.selrivex.datafly.ui.measurement.dini.step2;

import com.selrivex.datafly.businesslogic.backend.TaskSingleton;
import com.selrivex.datafly.businesslogic.measurement.DataPullInteractor;

import toothpick.Factory;
import toothpick.Scope;

public final class DataPullPresenter__Factory implements Factory<DataPullPresenter> {
  @Override
  @SuppressWarnings("ReturnOfNull")
  public DataPullPresenter createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    DataPullInteractor dataPullInteractor = targetScope.getInstance(DataPullInteractor.class);
    // The arguments must follow the DataPullPresenter constructor's order: interactor first,
    // TaskSingleton second.
    TaskSingleton taskSingleton = targetScope.getInstance(TaskSingleton.class);
    return new DataPullPresenter(dataPullInteractor, taskSingleton);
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
