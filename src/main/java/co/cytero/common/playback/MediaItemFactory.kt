/*
 * Builds ExoPlayer media items from a URL string. A DRM configuration is attached only when the
 * given config names Widevine.
 */
package co.cytero.common.playback

import android.net.Uri

import co.cytero.core.data.video.ContentSource

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem

class MediaItemFactory {

	/**
	 * Creates a MediaItem from a given source URL or DRM-protected URL
	 */
	fun create(sourcePath: String, drmConfig: ContentSource.Url.DrmConfig? = null): MediaItem {
		val uri = Uri.parse(sourcePath)
		return buildMediaItem(uri, drmConfig)
	}

	private fun buildMediaItem(uri: Uri, drmConfig: ContentSource.Url.DrmConfig?): MediaItem {
		return MediaItem
			.Builder()
			.setUri(uri)
			.setDrmConfiguration(drmConfig?.let { getDrmConfiguration(it) })
			.build()
	}

	private fun getDrmConfiguration(drmConfig: ContentSource.Url.DrmConfig): MediaItem.DrmConfiguration? {
		// The type is compared in lowercase, so "Widevine" and "WIDEVINE" both match. Any other
		// type returns null, and the item is built without DRM. License requests carry a single
		// header, from authHeaderName to authToken.
		val drmType = drmConfig.drmType.lowercase()
		return when (drmType) {
			"widevine" -> MediaItem.DrmConfiguration
				.Builder(C.WIDEVINE_UUID)
				.setLicenseUri(drmConfig.licenseUrl)
				.setLicenseRequestHeaders(
					mapOf(
						drmConfig.authHeaderName to drmConfig.authToken
					)
				)
				.build()
			else -> null
		}
	}
}
