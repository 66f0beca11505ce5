package com.selrivex.datafly.businesslogic.backend

import com.selrivex.datafly.data.backend.models.Task

/**
 * Task shared object, empty when no task is selected
 */
data class TaskParcel(val task: Task? = null)
