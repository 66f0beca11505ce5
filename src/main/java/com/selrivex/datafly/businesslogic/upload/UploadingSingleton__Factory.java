/*
 * Gives Toothpick a no-argument way to build UploadingSingleton and marks it as a singleton held
 * in the root scope, so one instance is shared by every scope under that root.
 */
package com.selrivex.datafly.businesslogic.upload;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("rawtypes")
public final class UploadingSingleton__Factory implements Factory<UploadingSingleton> {
  @Override
  @SuppressWarnings("unchecked")
  public UploadingSingleton createInstance(Scope scope) {
    return new UploadingSingleton();}

  @Override
  public Scope getTargetScope(Scope scope) {
    // Resolving in the root scope keeps child scopes from each creating their own copy.
    return scope.getRootScope();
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
  public boolean hasProvidesReleasableAnnotation() {
    return false;
  }

  @Override
  public boolean hasScopeAnnotation() {
    return true;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return true;
  }
}
