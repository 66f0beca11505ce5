/*
 * Exposes nullable current and cumulative deformation values that implementers store.
 */
package com.selrivex.datafly.ui.base

interface ISort {
  var currentDeform: Double?

  var cumulativeDeform: Double?
}
