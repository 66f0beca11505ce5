/*
 * Calls the block once with the preference's current value at call time, then again for each value
 * the returned flow emits while collected.
 */
package com.selrivex.datafly.data.preference

import com.tfcporciuncula.flow.Preference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.onEach

fun <T> Preference<T>.asImmediateFlow(block: (T) -> Unit) : Flow<T> {
    block(this.get())
    return this.asFlow().onEach { block(it) }
}
