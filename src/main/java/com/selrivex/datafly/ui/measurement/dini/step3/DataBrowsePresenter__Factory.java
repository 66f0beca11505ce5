/*
 * Creates a DataBrowsePresenter when Toothpick asks for one. The DataBrowseInteractor it needs is
 * resolved from the scope given to createInstance, because getTargetScope returns that same scope.
 * Each annotation query answers false, so the presenter counts as unscoped and is neither cached
 * as a singleton nor releasable.
 */
package com.selrivex.datafly.ui.measurement.dini.step3;

import com.selrivex.datafly.businesslogic.measurement.DataBrowseInteractor;

import toothpick.Factory;
import toothpick.Scope;

public final class DataBrowsePresenter__Factory implements Factory<DataBrowsePresenter> {
  @Override
  @SuppressWarnings("ReturnOfNull")
  public DataBrowsePresenter createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    DataBrowseInteractor dataBrowseInteractor = targetScope.getInstance(DataBrowseInteractor.class);
    return new DataBrowsePresenter(dataBrowseInteractor);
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
