package com.selrivex.datafly.data

/**
 * 平差参数
 */
sealed class AdjustmentParams {

    /**
     * 等级水准平差参数
     */
    data class Leveling(
        val gradeName: String,
        val precisionIndex: PrecisionIndex) : AdjustmentParams() {

        /**
         * 精度指标
         */
        data class PrecisionIndex(
            val m_sigma: Float,
            val q_type: Boolean = true,
            val alpha: Float = 0.003f,
        )
    }
}
