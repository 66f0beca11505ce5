package com.selrivex.datafly.data.backend.models

import kotlin.reflect.KClass

/**
 * 去掉 JSON 字符串中各 Monitor 子类的多态类型字段
 */
fun String.ignorePolymorphicType(): String {
    val inclinometerStr = generate(Monitor.InclinometerUpData::class)
    val levelingStr = generate(Monitor.LevelingUpData::class)
    val horizontalDisplacementStr = generate(Monitor.HorizontalDisplacementUpData::class)
    val axialForceStr = generate(Monitor.AxialForceUpData::class)
    val waterLevelStr = generate(Monitor.WaterLevelUpData::class)

    // Matching is exact text: the trailing comma is part of the pattern, so a type field written
    // last, or with spaces around the colon, stays.
    return this.replace(inclinometerStr, "")
        .replace(levelingStr, "")
        .replace(horizontalDisplacementStr, "")
        .replace(axialForceStr, "")
        .replace(waterLevelStr, "")
}

/**
 * 生成类型字段，内部类名中的 '$' 换成 '.'
 */
private fun generate(clazz: KClass<*>) = "\"type\":\"${clazz.java.name.replace('$', '.')}\","
