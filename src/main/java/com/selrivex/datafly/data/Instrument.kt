package com.selrivex.datafly.data

/**
 * 仪器模型
 */
sealed class Instrument {

    /** * 仪器代号*/
    abstract val code: InstrumentCode

    /** * 生产厂家*/
    abstract val manufacturer: String

    /** * 仪器名称*/
    abstract val name: String

    /** * 仪器资源*/
    abstract val assetUrl: String

    /** * 类型名称*/
    abstract val type: String

    /** * 水准仪模型 */
    data class LevelModel(
        override val code: InstrumentCode,
        override val manufacturer: String,
        override val name: String,
        override val assetUrl: String
    ) : Instrument() {
        /**
         * Derived from the enum name ("LEVEL") and declared outside the constructor, so it takes
         * no part in equals, hashCode, copy or toString.
         */
        override val type: String get() = InstrumentType.LEVEL.name
    }

    /** * 测斜仪模型 */
    data class InclinometerModel(
        override val code: InstrumentCode,
        override val manufacturer: String,
        override val name: String,
        override val assetUrl: String
    ) : Instrument() {
        /**
         * Yields "INCLINOMETER"; renaming the enum constant changes this stored string.
         */
        override val type: String get() = InstrumentType.INCLINOMETER.name
    }

    /** * 全站仪模型 */
    data class TotalStationModel(
        override val code: InstrumentCode,
        override val manufacturer: String,
        override val name: String,
        override val assetUrl: String,
    ) : Instrument() {
        /**
         * Yields "TOTAL_STATION", with an underscore, not a space.
         */
        override val type: String get() = InstrumentType.TOTAL_STATION.name
    }

    /**
     * 仪器分组: one titled row of the older MeasurementController, holding the models of one
     * instrument type. Code, manufacturer, asset and type are those of its first instrument.
     */
    data class Group(
        val title: String,
        val instruments: List<Instrument>,
    ) : Instrument() {
        val models: List<Model> get() = instruments.map(::Model)

        override val code: InstrumentCode get() = instruments.first().code
        override val manufacturer: String get() = instruments.first().manufacturer
        override val name: String get() = title
        override val assetUrl: String get() = instruments.first().assetUrl
        override val type: String get() = instruments.first().type

        /**
         * A model shown in a group row; code is the lower-case instrument code ("dini", "rasber").
         */
        data class Model(
            val code: String?,
            val manufacturer: String,
            val name: String,
            val assetUrl: String,
        ) {
            constructor(instrument: Instrument) : this(
                instrument.code.name.lowercase(),
                instrument.manufacturer,
                instrument.name,
                instrument.assetUrl
            )
        }
    }
}
