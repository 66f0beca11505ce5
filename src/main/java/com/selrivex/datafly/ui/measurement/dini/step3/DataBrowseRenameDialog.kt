/*
 * A dialog for renaming one leveling point. The secondary constructor records the target view, the
 * point, its index and the starting name. Edits to the text field update currentName. When OK is
 * pressed, onPositive passes the point, the new name and the index to the target's Listener. The
 * point alone is kept across saved instance state.
 */
package com.selrivex.datafly.ui.measurement.dini.step3

import android.app.Dialog
import android.os.Bundle
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.selrivex.datafly.R
import com.selrivex.datafly.data.measurement.LevelingData
import com.selrivex.datafly.ui.base.controller.DialogController
import com.selrivex.datafly.widget.materialdialogs.setTextInput

/**
 * The bound on T means a target passed to the secondary constructor is both a DataTableView and a
 * Listener.
 */
class DataBrowseRenameDialog<T>(bundle: Bundle? = null) : DialogController(bundle)
        where T : DataTableView, T : DataBrowseRenameDialog.Listener {

    constructor(
        target: T,
        point: LevelingData.Point,
        index: Int
    ) : this() {
        targetView = target
        this.point = point
        this.index = index
        // An existing rename takes precedence, so the field opens with the last name given to the
        // point.
        currentName = point.rename ?: point.name
    }

    private var targetView: DataTableView? = null
    private var point: LevelingData.Point? = null
    private var index: Int? = null
    private var currentName: String = ""

    override fun onCreateDialog(savedViewState: Bundle?): Dialog =
        MaterialAlertDialogBuilder(activity!!)
            .setTitle(R.string.action_rename_point)
            .setTextInput(initText = currentName) {
                // Stores each value the text input reports, so OK uses the latest text.
                currentName = it
            }
            .setPositiveButton(android.R.string.ok) { _, _ -> onPositive() }
            .setNegativeButton(android.R.string.cancel, null)
            .create()

    override fun onSaveInstanceState(outState: Bundle) {
        outState.run {
            // Only point is written; targetView, index and currentName are not in the bundle.
            putSerializable(DATA_BROWSE_KEY, point)
        }
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        point = savedInstanceState.getSerializable(DATA_BROWSE_KEY) as? LevelingData.Point
    }

    private fun onPositive() {
        // If the target, point or index is missing, the dialog closes and no rename happens.
        val listener = targetView as? Listener ?: return
        val p = point ?: return
        val i = index ?: return
        listener.renamePoint(p, currentName, i)
    }

    interface Listener {
        fun renamePoint(point: LevelingData.Point, name: String, index: Int)
    }
}

private const val DATA_BROWSE_KEY = "DataBrowseRenameDialog.point"
