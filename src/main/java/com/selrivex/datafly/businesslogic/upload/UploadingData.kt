/*
 * Models one upload row, either a leveling elevation or a horizontal displacement, with mutable
 * reset and matched-position fields. matchedPosition defaults to -1, which no list index takes.
 */
package com.selrivex.datafly.businesslogic.upload

import java.io.Serializable

sealed class UploadingData(
    private val baseName: String,
    var isReset: Boolean = false,
    var matchedPosition: Int = -1
) : Serializable {

    /**
     * Both subclasses override name with their own property, which holds the same value passed up
     * as baseName.
     */
    open val name: String
        get() = baseName

    data class Leveling(
        override val name: String,
        val elevation: Double
    ) : UploadingData(name)

    data class HorizontalDisplacement(
        override val name: String,
        var displacement: String? = null,
        var xD: String? = null,
        var yD: String? = null
    ) : UploadingData(name)

}
