/*
 * Creates a DataReceiverPresenter for Toothpick by fetching its one dependency, a
 * DataReceiverInteractor, from the scope it is given and passing it to the constructor.
 */
package com.selrivex.datafly.ui.measurement.tstrim.step1;

import com.selrivex.datafly.businesslogic.measurement.DataReceiverInteractor;

import toothpick.Factory;
import toothpick.Scope;

public final class DataReceiverPresenter__Factory implements Factory<DataReceiverPresenter> {
  @Override
  @SuppressWarnings("unchecked")
  public DataReceiverPresenter createInstance(Scope scope) {
    // getTargetScope returns the scope it receives, so the interactor is looked up in the caller's
    // own scope.
    Scope targetScope = getTargetScope(scope);
    DataReceiverInteractor dataReceiverInteractor = targetScope.getInstance(DataReceiverInteractor.class);
    return new DataReceiverPresenter(dataReceiverInteractor
    );
  }

  /**
   * This query and the four after it all return false, so the presenter declares no releasable,
   * scope, singleton or provides annotations.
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
