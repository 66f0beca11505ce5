/*
 * Supplies a polymorphic serializer for Monitor.UpData that maps each of five listed subclasses to
 * its generated serializer.
 */
package com.selrivex.datafly.data.backend.models

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SealedClassSerializer

@OptIn(InternalSerializationApi::class)
internal object `MonitorUpDataCompanionCachedSerializerDelegate1` : Function0<KSerializer<out Any>> {
  /**
   * The two arrays pair by position, so any new subclass must appear in the first array with its
   * serializer at the same index in the second.
   */
  override operator fun invoke(): KSerializer<out Any> = SealedClassSerializer<Monitor.UpData>("com.selrivex.datafly.data.backend.models.Monitor.UpData", Monitor.UpData::class, arrayOf(Monitor.AxialForceUpData::class, Monitor.HorizontalDisplacementUpData::class, Monitor.InclinometerUpData::class, Monitor.LevelingUpData::class, Monitor.WaterLevelUpData::class), arrayOf(Monitor.AxialForceUpData.serializer(), Monitor.HorizontalDisplacementUpData.serializer(), Monitor.InclinometerUpData.serializer(), Monitor.LevelingUpData.serializer(), Monitor.WaterLevelUpData.serializer()))
}
