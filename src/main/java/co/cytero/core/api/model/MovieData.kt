/*
 * Holds one movie or series entry, either parsed by Gson from the annotated JSON keys or built by
 * the full constructor. The image URLs stay private and are read through getPoster and
 * getBackground.
 */
package co.cytero.core.api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MovieData : Serializable {

	/**
	 * lateinit: reading uid before Gson or the constructor sets it throws
	 * UninitializedPropertyAccessException.
	 */
	@SerializedName("uid")
	lateinit var uid: String

	@SerializedName("title")
	var title: String? = null

	@SerializedName("id")
	var id: String? = null

	@SerializedName("background")
	private var innerBackgroundImage: String? = null

	/**
	 * When this is set, getBackground uses it and ignores the plain background.
	 */
	@SerializedName("proxyBackground")
	private var innerProxyBackgroundImage: String? = null

	@SerializedName("poster")
	private var innerPosterImage: String? = null

	@SerializedName("proxyPoster")
	private var innerProxyPosterImage: String? = null

	@SerializedName("releaseYear")
	var releaseYear = 0

	@SerializedName("genres")
	var genres: Array<String>? = null

	@SerializedName("mpaa")
	var mpaa: String? = null

	@SerializedName("extras")
	var extras: Array<String>? = null

	@SerializedName("creators")
	var creators: Array<String>? = null

	@SerializedName("directors")
	var directors: Array<String>? = null

	@SerializedName("cast")
	var cast: Array<String>? = null

	@SerializedName("description")
	var description: String? = null

	@SerializedName("channels")
	var channelIds: Array<String>? = null

	@SerializedName("seasons")
	var seasons: Array<SeriesSeason>? = null

	@SerializedName("videoData")
	var video: VideoItem? = null

	constructor() {
	}

	/**
	 * Leaves both proxy image fields null, so getPoster and getBackground return only Fixed
	 * thumbnails for objects built here.
	 */
	constructor(
		backgroundImage: String?,
		posterImage: String?,
		releaseYear: Int = 0,
		genres: Array<String>?,
		mpaa: String?,
		extras: Array<String>?,
		creators: Array<String>?,
		directors: Array<String>?,
		cast: Array<String>?,
		seasons: Array<SeriesSeason>?,
		video: VideoItem? = null,
		uid: String,
		title: String?,
		description: String?
	) {
		innerBackgroundImage = backgroundImage
		innerPosterImage = posterImage
		this.releaseYear = releaseYear
		// Null genres, creators, directors and cast become empty arrays, but extras and seasons
		// keep a null; hasExtras and hasSeasons handle that null.
		this.genres = genres ?: arrayOf()
		this.mpaa = mpaa
		this.extras = extras
		this.creators = creators ?: arrayOf()
		this.directors = directors ?: arrayOf()
		this.cast = cast ?: arrayOf()
		this.seasons = seasons
		this.video = video
		this.uid = uid
		this.title = title
		this.description = description
	}

	/**
	 * A proxy poster wins and is wrapped as Scalable. Otherwise the plain poster becomes Fixed,
	 * and with neither the result is null.
	 */
	fun getPoster(): Thumbnail? =
		innerProxyPosterImage?.let { Thumbnail.Scalable(it) } ?: innerPosterImage?.let { Thumbnail.Fixed(it) }

	fun getBackground(): Thumbnail? =
		innerProxyBackgroundImage?.let { Thumbnail.Scalable(it) } ?: innerBackgroundImage?.let { Thumbnail.Fixed(it) }

	/**
	 * Returns false for both a null array and an empty one.
	 */
	fun hasSeasons(): Boolean {
		return (if (seasons == null) 0 else seasons!!.size) > 0
	}

	fun hasExtras(): Boolean {
		return (if (extras == null) 0 else extras!!.size) > 0
	}
}
