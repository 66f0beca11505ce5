package com.selrivex.datafly.data

/**
 * 仪器代号
 */
enum class InstrumentCode {

    /** * 达因尼克 */
    DINI,

    /** * 瑞茨柏测斜仪 */
    RASBER,

    /** * Trimble5全站仪 */
    TRIM_TS
}
