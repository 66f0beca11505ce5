/*
 * Lets callers check and toggle whether an adapter shows its expandable column.
 */
package com.selrivex.datafly.ui.base

interface IUploadAdapter {
  fun hasExpandableCol(): Boolean

  fun setExpandableCol(isShow: Boolean)
}
