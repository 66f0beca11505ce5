/*
 * Lets a controller set up and clean up an extended floating action button; both hooks default to
 * doing nothing.
 */
package com.selrivex.datafly.ui.base.controller

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton

interface FabController {

  fun configureFab(fab: ExtendedFloatingActionButton) {
    // Default no-op
  }

  fun cleanupFab(fab: ExtendedFloatingActionButton) {
    // Default no-op
  }
}
