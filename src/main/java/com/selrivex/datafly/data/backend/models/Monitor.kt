/*
 * Models a monitoring upload for kotlinx.serialization: a Monitor holds project, work point,
 * group, plan and date strings plus a list of point readings, each a subclass of the sealed
 * UpData. A sealed class serialized polymorphically gets a "type" field holding the subclass's
 * qualified name. ignorePolymorphicType removes that field from an already-encoded JSON string,
 * matching the exact text that generate builds for each of the five subclasses. The match needs
 * compact output, with no spaces, and the field followed by a comma.
 */
package com.selrivex.datafly.data.backend.models

import kotlin.reflect.KClass
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Monitor(
    @SerialName("ProjectID") val project_id: String,
    @SerialName("WorkPointID") val work_point_id: String,
    @SerialName("SurveyGroupID") val group_id: String,
    @SerialName("PlanID") val plan_id: String,
    @SerialName("PointsData") val monitor_data_list: List<UpData>,
    @SerialName("MonitorDate") val monitor_date: String,
) {
    @Serializable
    sealed class UpData {
        /**
         * Each subclass maps id to "Point" and name to "PointName", so every entry carries both
         * keys.
         */
        abstract val id: String
        abstract val name: String
    }

    @Serializable
    data class LevelingUpData(
        @SerialName("Point") override val id: String,
        @SerialName("PointName") override val name: String,
        @SerialName("CurrentValue") val value: Double,
        @SerialName("IsInitValue") val isInit: String = "0",
        @SerialName("CurrentChangeValue") val valueChanged: Float? = null
    ) : UpData()

    @Serializable
    data class HorizontalDisplacementUpData(
        @SerialName("Point") override val id: String,
        @SerialName("PointName") override val name: String,
        @SerialName("CurrentValue") val value: Double,
        @SerialName("IsInitValue") val isInit: String = "0",
        @SerialName("CurrentChangeValue") val valueChanged: Float? = null,
        @SerialName("X") val x: Double? = null,
        @SerialName("Y") val y: Double? = null
    ) : UpData()

    @Serializable
    data class InclinometerUpData(
        @SerialName("Point") override val id: String,
        @SerialName("PointName") override val name: String,
        @SerialName("CxSubData") val listIncSubData: List<IncSubData>,
        @SerialName("IsInitValue") val isInit: String = "0",
    ) : UpData() {
        @Serializable
        data class IncSubData(
            @SerialName("Depth") val depth: String,
            @SerialName("CurrentValue") val value: Double,
            @SerialName("CurrentChangeValue") val valueChanged: Float? = null,
            @SerialName("A0") val a0: Double? = null,
            @SerialName("A180") val a180: Double? = null,
        )
    }

    @Serializable
    data class AxialForceUpData(
        @SerialName("Point") override val id: String,
        @SerialName("PointName") override val name: String,
        @SerialName("zLSubData") val listAxfSubData: List<AxfSubData>,
        @SerialName("CurrentValue") val value: Float = 0f,
        @SerialName("CurrentChangeValue") val valueChanged: Float? = null,
    ) : UpData() {
        @Serializable
        data class AxfSubData(
            @SerialName("SensorNumber") val sensorId: String,
            @SerialName("Frequency") val frequency: Double,
            @SerialName("Temperature") val temperature: Double? = null,
            @SerialName("SingleAxialForce") val value: Float = 0f
        )
    }

    @Serializable
    data class WaterLevelUpData(
        @SerialName("Point") override val id: String,
        @SerialName("PointName") override val name: String,
        @SerialName("CurrentValue") val value: Double,
        @SerialName("CurrentChangeValue") val valueChanged: Float? = null,
        @SerialName("NozzleDepth") val depth: Double,
        @SerialName("NozzleElevation") val tubeHeadElev: Double? = null,
        @SerialName("IsInitValue") val isInit: String = "0",
    ) : UpData()
}

/**
 * 去掉 JSON 字符串中各 Monitor 子类的多态类型字段
 */
fun ignorePolymorphicType(json: String): String {
    // For LevelingUpData, the Java name ends in Monitor$LevelingUpData. generate turns this into
    // "type":"com.selrivex.datafly.data.backend.models.Monitor.LevelingUpData", with the dotted
    // name and a trailing comma. Because the comma is part of the match, the separator before the
    // next field goes too.
    val inclinometerStr = generate(Monitor.InclinometerUpData::class)
    val levelingStr = generate(Monitor.LevelingUpData::class)
    val horizontalDisplacementStr = generate(Monitor.HorizontalDisplacementUpData::class)
    val axialForceStr = generate(Monitor.AxialForceUpData::class)
    val waterLevelStr = generate(Monitor.WaterLevelUpData::class)

    // String.replace removes every match, so the field is stripped from all list entries of each
    // subclass. The five patterns name different classes, so the order of the calls does not
    // change the result.
    return json.replace(inclinometerStr, "")
        .replace(levelingStr, "")
        .replace(horizontalDisplacementStr, "")
        .replace(axialForceStr, "")
        .replace(waterLevelStr, "")
}

/**
 * 生成类型字段，内部类名中的 '$' 换成 '.'
 */
private fun generate(clazz: KClass<*>) = "\"type\":\"${clazz.java.name.replace('$', '.')}\","
