/*
 * Builds a BackendService for Toothpick from the preferences helper, the network helper and a
 * kotlinx Json instance, all taken from the requesting scope. No caching flag is set, so every
 * request makes a new service, though its dependencies may themselves be shared, as the
 * root-scoped preferences helper is.
 */
package com.selrivex.datafly.data.backend;

import com.selrivex.datafly.data.preference.PreferencesHelper;
import com.selrivex.datafly.network.NetworkHelper;

import kotlinx.serialization.json.Json;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("rawtypes")
public final class BackendService__Factory implements Factory<BackendService> {
  @Override
  @SuppressWarnings("unchecked")
  public BackendService createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    PreferencesHelper preferencesHelper = targetScope.getInstance(PreferencesHelper.class);
    NetworkHelper networkHelper = targetScope.getInstance(NetworkHelper.class);
    // The Json instance, with whatever configuration it carries, is the one bound to Json in this
    // scope or its parents.
    Json json = targetScope.getInstance(Json.class);
    return new BackendService(preferencesHelper, networkHelper, json);
  }

  @Override
  public Scope getTargetScope(Scope scope) {
    return scope;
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
    return false;
  }

  @Override
  public boolean hasSingletonAnnotation() {
    return false;
  }
}
