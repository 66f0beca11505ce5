/*
 * Stand-in for Mosby's MVI integration for Conductor (mosby-conductor-mvi), which no registry
 * serves. The MVI presenter types come from mvi-common.
 */
package com.hannesdorfmann.mosby3;

import com.hannesdorfmann.mosby3.mvi.MviPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * Implemented by a Conductor controller so that {@link MviConductorLifecycleListener} can create
 * its presenter and attach its view.
 */
public interface MviConductorDelegateCallback<V extends MvpView, P extends MviPresenter<V, ?>> {

  /** Creates the presenter; called once for the controller's life. */
  P createPresenter();

  /** The view the presenter is attached to, usually the controller itself. */
  V getMvpView();

  /** Set to true while a retained presenter is attached to a recreated view, then false. */
  void setRestoringViewState(boolean restoringViewState);
}
