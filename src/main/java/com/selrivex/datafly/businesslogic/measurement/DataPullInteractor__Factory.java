/*
 * Creates a DataPullInteractor by resolving a Context, a DiniAction and a PreferencesHelper from
 * the requesting scope and passing them in that constructor order; it has no field injection and
 * every annotation flag returns false.
 */
package com.selrivex.datafly.businesslogic.measurement;

import android.content.Context;

import com.selrivex.datafly.data.preference.PreferencesHelper;

import toothpick.Factory;
import toothpick.Scope;

public final class DataPullInteractor__Factory implements Factory<DataPullInteractor> {
  @Override
  @SuppressWarnings("unchecked")
  public DataPullInteractor createInstance(Scope scope) {
    // Same scope as the caller, so a DiniAction or PreferencesHelper bound in a child scope takes
    // precedence over one bound higher up.
    Scope targetScope = getTargetScope(scope);
    Context context = targetScope.getInstance(Context.class);
    DiniAction diniAction = targetScope.getInstance(DiniAction.class);
    PreferencesHelper preferencesHelper = targetScope.getInstance(PreferencesHelper.class);
    return new DataPullInteractor(context, diniAction, preferencesHelper);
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
