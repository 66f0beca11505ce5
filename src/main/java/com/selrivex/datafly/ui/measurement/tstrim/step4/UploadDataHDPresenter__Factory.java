/*
 * Creates an UploadDataHDPresenter for Toothpick by resolving an UploadDataHDInteractor from the
 * given scope and passing it as the only constructor argument.
 */
package com.selrivex.datafly.ui.measurement.tstrim.step4;

import com.selrivex.datafly.businesslogic.upload.UploadDataHDInteractor;

import toothpick.Factory;
import toothpick.Scope;

public final class UploadDataHDPresenter__Factory implements Factory<UploadDataHDPresenter> {
  @Override
  @SuppressWarnings("unchecked")
  public UploadDataHDPresenter createInstance(Scope scope) {
    // getTargetScope returns its argument, so the interactor comes from the scope the caller
    // supplies.
    Scope targetScope = getTargetScope(scope);
    UploadDataHDInteractor uploadDataHDInteractor = targetScope.getInstance(UploadDataHDInteractor.class);
    return new UploadDataHDPresenter(uploadDataHDInteractor
    );
  }

  /**
   * Like the four queries after it, this returns false, so the presenter declares no releasable,
   * scope or singleton handling.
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
