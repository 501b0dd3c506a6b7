/*
 * Returns true only when the url is non-empty and is not a failure marker.
 */
@file:JvmName("UrlUtilsKt")

package co.cytero.common.data

import co.cytero.core.api.model.VideoItem

fun VideoItem.hasCorrectUrl(): Boolean {
    return UrlUtils.checkUrl(url) == UrlCheckState.CORRECT
}
