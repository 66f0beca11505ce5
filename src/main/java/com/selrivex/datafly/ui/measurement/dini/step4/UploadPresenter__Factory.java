/*
 * Produces an UploadPresenter for Toothpick. createInstance resolves an UploadInteractor from the
 * scope passed in, since getTargetScope returns that scope unchanged, and constructs a new
 * presenter with it. Every flag method returns false, so the presenter is neither held as a
 * singleton nor treated as scoped or releasable.
 */
package com.selrivex.datafly.ui.measurement.dini.step4;

import com.selrivex.datafly.businesslogic.upload.UploadInteractor;

import toothpick.Factory;
import toothpick.Scope;

public final class UploadPresenter__Factory implements Factory<UploadPresenter> {
  @Override
  @SuppressWarnings("ReturnOfNull")
  public UploadPresenter createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    UploadInteractor uploadInteractor = targetScope.getInstance(UploadInteractor.class);
    return new UploadPresenter(uploadInteractor);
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
