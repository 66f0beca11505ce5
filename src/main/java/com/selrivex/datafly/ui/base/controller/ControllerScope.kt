/*
 * Defines a javax.inject scope annotation kept at runtime, so it stays visible to reflection.
 */
package com.selrivex.datafly.ui.base.controller

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.MustBeDocumented
import kotlin.annotation.Retention

@MustBeDocumented
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class ControllerScope
