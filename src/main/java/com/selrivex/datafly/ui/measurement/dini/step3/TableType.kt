/*
 * Lists two table kinds, one for points and one for sight lines.
 */
package com.selrivex.datafly.ui.measurement.dini.step3

enum class TableType {
    POINT,
    SIGHT_LINE,
}
