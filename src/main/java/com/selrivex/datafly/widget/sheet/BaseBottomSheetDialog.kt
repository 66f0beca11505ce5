/*
 * Defers building the sheet's content to onCreate, which runs when the dialog is first shown, and
 * hands the dialog's inflater to the subclass's createView.
 */
package com.selrivex.datafly.widget.sheet

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * A bottom sheet whose content a subclass makes in [createView]. The view is made when the sheet
 * is first shown, so it may use the subclass's own fields.
 */
abstract class BaseBottomSheetDialog(context: Context) : BottomSheetDialog(context) {

    /**
     * Called once per dialog creation; the returned view becomes the dialog's content.
     */
    abstract fun createView(inflater: LayoutInflater): View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(createView(layoutInflater))
    }
}
