/*
 * Extends the dialog builder with setContent, which inflates a text stub, writes the pair's first
 * count as monitoring points and its second as matched measurement points, and sets that view on
 * the dialog.
 */
@file:JvmName("UploadConfirmDialogKt")

package com.selrivex.datafly.ui.measurement.tstrim.step4

import android.view.LayoutInflater

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.selrivex.datafly.databinding.DialogStubTextBinding

fun MaterialAlertDialogBuilder.setContent(pair: Pair<Int, Int>): MaterialAlertDialogBuilder =
    this.setView(DialogStubTextBinding.inflate(LayoutInflater.from(context)).apply {
        text.text = "一共有 ${pair.first} 个监测点\n" +
                "匹配了 ${pair.second} 个测量点"
    }.root)
