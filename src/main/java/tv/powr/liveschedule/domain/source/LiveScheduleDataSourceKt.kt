/*
 * The set extension forwards its arguments unchanged to put, and JvmName fixes the class name Java
 * callers see.
 */
@file:JvmName("LiveScheduleDataSourceKt")

package tv.powr.liveschedule.domain.source

import tv.powr.liveschedule.domain.LiveSchedule

fun LiveScheduleDataSource.set(assetId: String, schedule: List<LiveSchedule>) {
    this.put(assetId, schedule)
}
