/*
 * Adds a getCurrentStatus overload that takes a raw string id and wraps it in VideoId.
 */
@file:JvmName("DownloadRepositoryKt")

package tv.powr.downloads.data.repository

import co.cytero.core.data.entity.VideoId

fun DownloadRepository.getCurrentStatus(uid: String) = getCurrentStatus(VideoId(uid))
