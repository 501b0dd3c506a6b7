/*
 * Turns API live channels and their categories into EPG categories for display.
 * convertToCategories builds a recently watched category, one category per usable API category,
 * and, when requested, an all-channels category. Each is filled through convertToChannel, which
 * drops channels lacking an id, number or name. Categories left without channels are removed at
 * the end.
 */
package co.cytero.core.data.epg

import co.cytero.core.api.model.LiveChannel
import co.cytero.core.api.model.LiveChannelCategory
import co.cytero.core.data.entity.AccessType
import co.cytero.core.data.entity.EpgChannelId
import co.cytero.core.data.epg.entities.Category
import co.cytero.core.data.epg.entities.Channel
import co.cytero.core.data.epg.entities.Program
import co.cytero.core.data.platform.StringResources
import co.cytero.videoapp.R

interface EpgConverter {

  fun convertToCategories(
    categories: List<LiveChannelCategory>,
    channels: List<LiveChannel>,
    showAllChannels: Boolean
  ): List<co.cytero.core.data.epg.entities.Category>

  class Impl(
    private val stringResources: StringResources
  ) : EpgConverter {

    // The result order is recently watched first, then API categories in input order, then all
    // channels last. One channel may appear in several categories.
    @Suppress("NestedBlockDepth")
    override fun convertToCategories(
      categories: List<LiveChannelCategory>,
      channels: List<LiveChannel>,
      showAllChannels: Boolean
    ): List<co.cytero.core.data.epg.entities.Category> {
      val result: MutableList<co.cytero.core.data.epg.entities.Category> = mutableListOf()

      // Build "recently watched" category.
      result.add(co.cytero.core.data.epg.entities.Category(
          title = stringResources.getString(R.string.epg_channels_type_recently_watched),
          uid = "recently_watched_channels",
          channels = channels
              .filter(LiveChannel::lastViewed)
              .mapNotNull(::convertToChannel)
      ))

      // Categories from API.
      result.addAll(categories
          .filter { !it.uid.isNullOrEmpty() && !it.name.isNullOrEmpty() }
          .map { category ->
            co.cytero.core.data.epg.entities.Category(
                title = category.name!!,
                uid = category.uid!!,
                channels = channels
                    .filter { channel ->
                      channel.siteOptions.categories?.contains(category.uid) ?: false
                    }
                    .mapNotNull(::convertToChannel)
            )
          }
      )

      // "All channels" type.
      if (showAllChannels) {
        result.add(co.cytero.core.data.epg.entities.Category(
            title = stringResources.getString(R.string.epg_channels_type_all_channels),
            uid = "all_channels",
            channels = channels
                .mapNotNull(::convertToChannel)
        ))
      }

      // Return categories with non empty channels.
      return result.filter { !it.channels.isNullOrEmpty() }
    }

    // Returns null when channelId, siteOptions.channelNumber or name is missing, which removes
    // that channel from every category.
    private fun convertToChannel(channel: LiveChannel): Channel? {
      val channelId = channel.channelId ?: return null
      val channelNumber = channel.siteOptions?.channelNumber ?: return null
      val channelTitle = channel.name ?: return null

      return Channel(
          id = EpgChannelId(channelId),
          number = channelNumber,
          title = channelTitle,
          thumbnail = channel.thumbnails?.get().orEmpty(),
          accessType = AccessType.typeOf(channel.accessType),
          programs = channel.epg?.entries
              ?.mapNotNull { program ->
                program.title?.let {
                  Program(
                      title = it,
                      description = program.description.orEmpty(),
                      startTime = program.startTime,
                      endTime = program.stopTime,
                      category = program.category.orEmpty()
                  )
                }
              }
              ?.filter { it.startTime <= it.endTime }
              .orEmpty()
      )
    }
  }
}
