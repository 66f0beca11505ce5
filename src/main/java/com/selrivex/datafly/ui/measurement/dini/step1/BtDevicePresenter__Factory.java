/*
 * Builds a BtDevicePresenter for the Toothpick injector. createInstance fetches a
 * BtDeviceInteractor from the scope returned by getTargetScope, which is the scope passed in, and
 * hands it to a new presenter. Every annotation flag reports false, so Toothpick treats the
 * presenter as unscoped and never keeps it as a singleton or marks it releasable.
 */
package com.selrivex.datafly.ui.measurement.dini.step1;

import com.selrivex.datafly.businesslogic.measurement.BtDeviceInteractor;

import toothpick.Factory;
import toothpick.Scope;

public final class BtDevicePresenter__Factory implements Factory<BtDevicePresenter> {
  @Override
  @SuppressWarnings("ReturnOfNull")
  public BtDevicePresenter createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    BtDeviceInteractor btDeviceInteractor = targetScope.getInstance(BtDeviceInteractor.class);
    return new BtDevicePresenter(btDeviceInteractor);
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
