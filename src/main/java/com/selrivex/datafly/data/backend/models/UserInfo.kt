/*
 * Decodes a user profile from JSON, accepting either capitalised or snake_case keys, and exposes
 * it as ordered label-value pairs.
 */
package com.selrivex.datafly.data.backend.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@Serializable
data class UserInfo(
    @JsonNames("ID") val id: String,
    @JsonNames("Name") val name: String,
    @JsonNames("LoginName") val login_name: String,
    @JsonNames("DeptName") val dep_name: String,
    @JsonNames("MobilePhone") val mobile_phone: String?,
) {
    /**
     * Rebuilt on each read; a null phone becomes an empty value so all four pairs are always
     * present.
     */
    val data: List<Pair<String, String>>
        get() = listOf(
            "姓名" to name,
            "登录名" to login_name,
            "部门" to dep_name,
            "手机" to (mobile_phone ?: ""),
        )
}
