/*
 * Holds an integer constant shared by the measurement data code.
 */
package com.selrivex.datafly.data.measurement

const val GPS_UNIX_TIME_ERR = 315964800
