/*
 * Builds the fixed grade-leveling parameter table, one Leveling entry per grade, setting only
 * m_sigma and keeping the PrecisionIndex defaults of q_type true and alpha 0.003; Java callers
 * reach it through the class AdjustmentParamsKt.
 */
@file:JvmName("AdjustmentParamsKt")

package com.selrivex.datafly.data

import com.selrivex.datafly.data.AdjustmentParams.Leveling
import com.selrivex.datafly.data.AdjustmentParams.Leveling.PrecisionIndex

fun listGradeLevelingAdjustmentParams(): List<Leveling> {
    // Entries run from the first to the fourth grade, with m_sigma rising 0.001, 0.002, 0.006,
    // 0.010, and each call builds a new read-only list.
    return listOf(
        Leveling(
            gradeName = "一等",
            precisionIndex = PrecisionIndex(m_sigma = 0.001f)
        ),
        Leveling(
            gradeName = "二等",
            precisionIndex = PrecisionIndex(m_sigma = 0.002f)
        ),
        Leveling(
            gradeName = "三等",
            precisionIndex = PrecisionIndex(m_sigma = 0.006f)
        ),
        Leveling(
            gradeName = "四等",
            precisionIndex = PrecisionIndex(m_sigma = 0.010f)
        ),
    )
}
