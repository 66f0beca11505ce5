package com.selrivex.datafly.businesslogic.backend

import com.selrivex.datafly.data.backend.models.WorkPlace

/**
 * Work place shared object, empty when no work place is selected
 */
data class WorkPlaceParcel(val workPlace: WorkPlace? = null)
