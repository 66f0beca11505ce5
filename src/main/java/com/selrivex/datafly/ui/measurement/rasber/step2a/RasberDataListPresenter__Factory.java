/*
 * Builds a RasberDataListPresenter for Toothpick. createInstance gets a Context, a
 * PreferencesHelper and a TaskSingleton from the scope it receives, since getTargetScope returns
 * that scope unchanged, and passes them to the presenter constructor in that order. Each
 * annotation flag returns false, so Toothpick never keeps the presenter as a singleton or scopes
 * it.
 */
package com.selrivex.datafly.ui.measurement.rasber.step2a;

import android.content.Context;

import com.selrivex.datafly.businesslogic.backend.TaskSingleton;
import com.selrivex.datafly.data.preference.PreferencesHelper;

import toothpick.Factory;
import toothpick.Scope;

public final class RasberDataListPresenter__Factory implements Factory<RasberDataListPresenter> {
  @Override
  @SuppressWarnings("ReturnOfNull")
  public RasberDataListPresenter createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    Context context = targetScope.getInstance(Context.class);
    // Preferences come from the same scope as the Context, so both must be bound there or in a
    // parent scope.
    PreferencesHelper preferencesHelper = targetScope.getInstance(PreferencesHelper.class);
    TaskSingleton taskService = targetScope.getInstance(TaskSingleton.class);
    return new RasberDataListPresenter(context, preferencesHelper, taskService);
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
