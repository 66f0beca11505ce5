/*
 * Fills DataBrowseInteractor.datFilename with the String bound under the name "dat_filename" in
 * the given scope.
 */
package com.selrivex.datafly.businesslogic.measurement;

import toothpick.MemberInjector;
import toothpick.Scope;

public final class DataBrowseInteractor__MemberInjector implements MemberInjector<DataBrowseInteractor> {
  @Override
  @SuppressWarnings("unchecked")
  public void inject(DataBrowseInteractor target, Scope scope) {
    target.datFilename = scope.getInstance(String.class, "dat_filename");
  }
}
