/*
 * Stand-in for Mosby's MVI integration for Conductor (mosby-conductor-mvi), which no registry
 * serves. The MVI presenter types come from mvi-common.
 */
package com.hannesdorfmann.mosby3;

import android.app.Activity;
import android.view.View;

import androidx.annotation.NonNull;

import com.bluelinelabs.conductor.Controller;
import com.hannesdorfmann.mosby3.mvi.MviPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * Ties an MVI presenter to a controller's lifecycle: the presenter is created with the first view
 * and attached to every view; when a view goes while the controller stays (back stack, config
 * change) it is only detached and keeps its state; when the controller is destroyed it is
 * destroyed too.
 */
public class MviConductorLifecycleListener<V extends MvpView, P extends MviPresenter<V, ?>>
    extends Controller.LifecycleListener {

  private final MviConductorDelegateCallback<V, P> callback;
  private P presenter;

  public MviConductorLifecycleListener(@NonNull MviConductorDelegateCallback<V, P> callback) {
    if (callback == null) {
      throw new NullPointerException("MviConductorDelegateCallback is null!");
    }
    this.callback = callback;
  }

  @Override
  public void postCreateView(@NonNull Controller controller, @NonNull View view) {
    boolean restoring = presenter != null;
    if (!restoring) {
      presenter = callback.createPresenter();
      if (presenter == null) {
        throw new NullPointerException(
            "Presenter returned from createPresenter() is null. Controller is " + controller);
      }
    }
    V mvpView = callback.getMvpView();
    if (mvpView == null) {
      throw new NullPointerException("MvpView returned from getMvpView() is null. Controller is "
          + controller);
    }
    if (restoring) {
      callback.setRestoringViewState(true);
    }
    presenter.attachView(mvpView);
    if (restoring) {
      callback.setRestoringViewState(false);
    }
  }

  @Override
  public void preDestroyView(@NonNull Controller controller, @NonNull View view) {
    if (presenter == null) {
      return;
    }
    presenter.detachView();
    Activity activity = controller.getActivity();
    boolean retain = !controller.isBeingDestroyed()
        && (activity == null || activity.isChangingConfigurations() || !activity.isFinishing());
    if (!retain) {
      presenter.destroy();
      presenter = null;
    }
  }

  @Override
  public void postDestroy(@NonNull Controller controller) {
    if (presenter != null) {
      presenter.destroy();
      presenter = null;
    }
  }
}
