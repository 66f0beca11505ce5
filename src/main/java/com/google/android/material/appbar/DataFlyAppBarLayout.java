/*
 * Hides the app bar's background while the bar is unlifted and transparency is switched on. The
 * flag setter, the lifted-state hook and setBackground all end in updateBackgroundAlpha. Because
 * that method reads both the flag and isLifted, the alpha is right whichever of the three changes
 * last.
 */
package com.google.android.material.appbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The home screen's app bar. It can be made transparent while it is not lifted, so the content
 * shows through until it scrolls under the bar. It lives in material's appbar package to hear
 * the package-private lifted-state change.
 */
public class DataFlyAppBarLayout extends AppBarLayout {

  private boolean transparentWhenNotLifted = false;

  public DataFlyAppBarLayout(@NonNull Context context) {
    this(context, null);
  }

  public DataFlyAppBarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public boolean isTransparentWhenNotLifted() {
    return transparentWhenNotLifted;
  }

  public void setTransparentWhenNotLifted(boolean transparentWhenNotLifted) {
    // An unchanged value returns early, so the background is not touched.
    if (this.transparentWhenNotLifted == transparentWhenNotLifted) {
      return;
    }
    this.transparentWhenNotLifted = transparentWhenNotLifted;
    updateBackgroundAlpha();
  }

  @Override
  boolean setLiftedState(boolean lifted) {
    boolean changed = super.setLiftedState(lifted);
    // Only a real change of lift state reapplies the alpha.
    if (changed) {
      updateBackgroundAlpha();
    }
    return changed;
  }

  @Override
  public void setBackground(Drawable background) {
    super.setBackground(background);
    // A new drawable carries its own alpha, so the rule is applied again to it.
    updateBackgroundAlpha();
  }

  private void updateBackgroundAlpha() {
    Drawable background = getBackground();
    if (background != null) {
      // mutate() keeps the alpha change from reaching other drawables that share this one's state.
      // 0 is fully transparent and 255 is opaque.
      background.mutate().setAlpha(transparentWhenNotLifted && !isLifted() ? 0 : 255);
    }
  }
}
