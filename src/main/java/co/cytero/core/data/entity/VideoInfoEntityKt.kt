/*
 * Builds a VideoInfoEntity from an API VideoItem, filling in defaults for absent values, and
 * classifies entities by comparing videoType with fixed strings.
 */
@file:JvmName("VideoInfoEntityKt")

package co.cytero.core.data.entity

import co.cytero.core.api.model.VideoItem
import tv.powr.core.data.entity.playback.ads.VideoAdsInfo

fun VideoItem.toVideoInfoEntity(): VideoInfoEntity {
    val id = VideoId(uid)
    val title = title.orEmpty()
    val thumbnail = thumbnail
    val description = description
    // Missing content details give a duration of 0, while the ads info gets the raw nullable value
    // instead.
    val duration = (mContentDetails?.mDurationInSec ?: 0).toLong()
    val adsConfig = adsConfig
    val categoryName = categoryName
    val sourceUid = sourceUid
    val videoDuration = mContentDetails?.mDurationInSec

    val adsInfo = VideoAdsInfo(categoryName, sourceUid, adsConfig, videoDuration)

    // A null access type falls back to PUBLIC.
    val type: AccessType = accessType?.let { AccessType.typeOf(it) } ?: AccessType.PUBLIC
    val videoType = videoType
    return VideoInfoEntity(id, title, description, duration, thumbnail, adsInfo, type, videoType)
}

/**
 * Comparisons are exact and case-sensitive, and a null videoType makes each of these checks false.
 */
fun VideoInfoEntity.isMovie(): Boolean {
    return videoType=="movie"
}

fun VideoInfoEntity.isVideo(): Boolean {
    return videoType=="video"
}

fun VideoInfoEntity.isTrailer(): Boolean {
    return videoType=="trailer"
}

fun VideoInfoEntity.isExtra(): Boolean {
    return videoType=="extra"
}

fun VideoInfoEntity.isLiveEvent(): Boolean {
    return videoType=="liveEvent"
}

fun VideoInfoEntity.isSeries(): Boolean {
    return videoType=="series"
}

/**
 * Each check uses a different literal, so an entity matches at most one of them.
 */
fun VideoInfoEntity.isEpisode(): Boolean {
    return videoType=="episode"
}
