/*
 * Holds an access token, also decoded from a Token key, with its creation second and lifetime;
 * isExpired checks whether their sum has passed.
 */
package com.selrivex.datafly.data.backend.models

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@Serializable
data class CAuth(
    @JsonNames("Token")
    val access_token: String,
    @kotlinx.serialization.EncodeDefault val created_at: Long = (System.currentTimeMillis() / 1000),
    val expires_in : Long = 604800L // 默认 7 天
){
    fun isExpired(): Boolean {
        val currentTime = System.currentTimeMillis() / 1000
        val expiredTime = created_at + expires_in
        // For example, created_at 1000 plus 604800 gives 605800, and that exact second still
        // counts as unexpired.
        return currentTime > expiredTime
    }
}
