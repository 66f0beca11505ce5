/*
 * Builds an AppUpdateChecker for Toothpick from the network helper and Json instance of the
 * requesting scope. With no caching flag set, each request yields a new checker.
 */
package com.selrivex.datafly.data.updater;

import com.selrivex.datafly.network.NetworkHelper;

import kotlinx.serialization.json.Json;

import toothpick.Factory;
import toothpick.Scope;

@SuppressWarnings("rawtypes")
public final class AppUpdateChecker__Factory implements Factory<AppUpdateChecker> {
  @Override
  @SuppressWarnings("unchecked")
  public AppUpdateChecker createInstance(Scope scope) {
    // Resolution stays in the caller's scope, so a child scope's own NetworkHelper or Json
    // binding, if it has one, wins over the root's.
    Scope targetScope = getTargetScope(scope);
    NetworkHelper networkHelper = targetScope.getInstance(NetworkHelper.class);
    Json json = targetScope.getInstance(Json.class);
    return new AppUpdateChecker(networkHelper, json);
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
