package com.selrivex.datafly.data

/**
 * 仪器类型
 */
enum class InstrumentType {

    /** * 水准仪 */
    LEVEL,

    /** * 测斜仪 */
    INCLINOMETER,

    /** * 全站仪 */
    TOTAL_STATION,
}
