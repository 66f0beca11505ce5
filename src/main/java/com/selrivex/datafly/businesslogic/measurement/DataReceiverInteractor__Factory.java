/*
 * Returns a new DataReceiverInteractor from its no-argument constructor, ignoring the scope
 * entirely; with every annotation flag false, Toothpick applies no scoping to it.
 */
package com.selrivex.datafly.businesslogic.measurement;

import toothpick.Factory;
import toothpick.Scope;

public final class DataReceiverInteractor__Factory implements Factory<DataReceiverInteractor> {
  @Override
  @SuppressWarnings("unchecked")
  public DataReceiverInteractor createInstance(Scope scope) {
    // No dependencies to resolve, so getTargetScope is not consulted here.
    return new DataReceiverInteractor();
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
    return scope;
  }
}
