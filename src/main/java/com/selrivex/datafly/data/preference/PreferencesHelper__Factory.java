/*
 * Builds PreferencesHelper from a Context and flags it as a root-scope singleton, so all scopes
 * share one helper.
 */
package com.selrivex.datafly.data.preference;

import android.content.Context;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("rawtypes")
public final class PreferencesHelper__Factory implements Factory<PreferencesHelper> {
  @Override
  @SuppressWarnings("unchecked")
  public PreferencesHelper createInstance(Scope scope) {
    // Because the target is the root scope, the Context below is looked up there, and a Context
    // bound only in a child scope would not be seen.
    Scope targetScope = getTargetScope(scope);
    Context context = targetScope.getInstance(Context.class);
    return new PreferencesHelper(context);}

  @Override
  public Scope getTargetScope(Scope scope) {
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
