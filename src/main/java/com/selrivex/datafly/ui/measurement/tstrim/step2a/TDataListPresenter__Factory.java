/*
 * Creates a TDataListPresenter for Toothpick by resolving an Android Context and a
 * PreferencesHelper from the scope and passing them to the constructor in that order.
 */
package com.selrivex.datafly.ui.measurement.tstrim.step2a;

import toothpick.Factory;
import toothpick.Scope;

public final class TDataListPresenter__Factory implements Factory<TDataListPresenter> {
  @Override
  @SuppressWarnings("unchecked")
  public TDataListPresenter createInstance(Scope scope) {
    // Both dependencies are fetched from the same scope before construction, because
    // getTargetScope returns its argument unchanged.
    Scope targetScope = getTargetScope(scope);
    android.content.Context context = targetScope.getInstance(android.content.Context.class);
    com.selrivex.datafly.data.preference.PreferencesHelper preferencesHelper = targetScope.getInstance(com.selrivex.datafly.data.preference.PreferencesHelper.class);
    return new TDataListPresenter(context
    ,preferencesHelper
    );
  }

  /**
   * All five annotation queries return false, so no scoping, singleton or releasable behavior is
   * declared for the presenter.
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
