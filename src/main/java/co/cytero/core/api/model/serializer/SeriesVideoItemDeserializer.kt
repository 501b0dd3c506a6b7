package co.cytero.core.api.model.serializer

import co.cytero.core.api.model.MovieData
import co.cytero.core.api.model.SeriesVideoItem
import co.cytero.core.api.model.VideoItem
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads a series object (the MovieData shape) and turns it into a list item with
 * VideoItem.fromSeries.
 */
class SeriesVideoItemDeserializer : JsonDeserializer<SeriesVideoItem> {

  override fun deserialize(
    json: JsonElement,
    typeOfT: Type,
    context: JsonDeserializationContext
  ): SeriesVideoItem {
    val movieData = context.deserialize<MovieData>(json, MovieData::class.java)
    return VideoItem.fromSeries(movieData) as SeriesVideoItem
  }
}
