/*
 * Builds a DataBrowseInteractor in two steps: it resolves a Context, the shared TaskSingleton, an
 * UploadingSingleton and a BackendService from the requesting scope for the constructor, then
 * hands the new object to DataBrowseInteractor__MemberInjector to fill its injected field from the
 * same scope. All annotation flags are false, so no scoping is applied.
 */
package com.selrivex.datafly.businesslogic.measurement;

import android.content.Context;

import com.selrivex.datafly.businesslogic.backend.TaskSingleton;
import com.selrivex.datafly.businesslogic.upload.UploadingSingleton;
import com.selrivex.datafly.data.backend.BackendService;

import toothpick.Factory;
import toothpick.MemberInjector;
import toothpick.Scope;

public final class DataBrowseInteractor__Factory implements Factory<DataBrowseInteractor> {
  /**
   * One injector serves every instance this factory builds; the shown injector keeps no state of
   * its own.
   */
  private MemberInjector<DataBrowseInteractor> memberInjector = new DataBrowseInteractor__MemberInjector();

  @Override
  @SuppressWarnings("unchecked")
  public DataBrowseInteractor createInstance(Scope scope) {
    Scope targetScope = getTargetScope(scope);
    Context context = targetScope.getInstance(Context.class);
    TaskSingleton taskSingleton = targetScope.getInstance(TaskSingleton.class);
    UploadingSingleton uploadingSingleton = targetScope.getInstance(UploadingSingleton.class);
    BackendService backendService = targetScope.getInstance(BackendService.class);
    DataBrowseInteractor dataBrowseInteractor = new DataBrowseInteractor(context, taskSingleton, uploadingSingleton, backendService);
    // Runs only after construction, so datFilename is still unset while the constructor executes.
    memberInjector.inject(dataBrowseInteractor, targetScope);
    return dataBrowseInteractor;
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
