/*
 * Creates a BtDeviceInteractor by resolving its one DiniAction dependency from the requesting
 * scope; the class has no scope, singleton or releasable annotations, so every flag returns false.
 */
package com.selrivex.datafly.businesslogic.measurement;

import toothpick.Factory;
import toothpick.Scope;

public final class BtDeviceInteractor__Factory implements Factory<BtDeviceInteractor> {
  @Override
  @SuppressWarnings("unchecked")
  public BtDeviceInteractor createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    DiniAction diniAction = targetScope.getInstance(DiniAction.class);
    return new BtDeviceInteractor(diniAction);
  }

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
    // Returns the given scope unchanged, so DiniAction is looked up from the caller's scope chain.
    return scope;
  }
}
