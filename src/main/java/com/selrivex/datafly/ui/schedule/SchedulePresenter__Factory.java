/*
 * Creates a SchedulePresenter for Toothpick by resolving a TaskInteractor from the scope and
 * passing it to the constructor.
 */
package com.selrivex.datafly.ui.schedule;

import com.selrivex.datafly.businesslogic.backend.TaskInteractor;

import toothpick.Factory;
import toothpick.Scope;

public final class SchedulePresenter__Factory implements Factory<SchedulePresenter> {
  @Override
  @SuppressWarnings("unchecked")
  public SchedulePresenter createInstance(Scope scope) {
    // getTargetScope returns the scope unchanged, so the lookup uses the one passed in.
    Scope targetScope = getTargetScope(scope);
    TaskInteractor taskInteractor = targetScope.getInstance(TaskInteractor.class);
    return new SchedulePresenter(taskInteractor
    );
  }

  /**
   * All five annotation queries return false, so no releasable, scope or singleton handling is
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
