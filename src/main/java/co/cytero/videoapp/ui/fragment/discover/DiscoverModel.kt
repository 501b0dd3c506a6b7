package co.cytero.videoapp.ui.fragment.discover

import co.cytero.common.cache.ICacheRepository
import co.cytero.core.api.model.Category
import co.cytero.core.api.model.CategoryContent
import co.cytero.core.api.model.Channel
import co.cytero.core.api.model.FeaturedVideoItem
import co.cytero.core.api.model.VideoItem
import co.cytero.extenstions.FeaturedChannel
import co.cytero.extenstions.getDynamicChannelById
import co.cytero.videoapp.CyteroApplication
import javax.inject.Inject

/**
 * What the Discover screen keeps across view recreation: the category tabs, the selected tab and
 * the content loaded per category. The channels' videos are read from the cache, where the data
 * repository puts them as they load.
 */
class DiscoverModel {

    @Inject
    lateinit var mCacheRepository: ICacheRepository

    private val categories = mutableListOf<Category>()
    private val categoryContents = mutableMapOf<String, CategoryContent>()

    /**
     * -1 until a category is selected.
     */
    var selectedCategoryIndex: Int = -1

    init {
        CyteroApplication.getInstance().appComponent.inject(this)
    }

    val selectedCategory: Category?
        get() = categories.getOrNull(selectedCategoryIndex)

    val categoriesCount: Int
        get() = categories.size

    fun setCategories(categories: List<Category>?) {
        this.categories.clear()
        categories?.let { this.categories += it }
    }

    fun hasCategories(): Boolean = categories.isNotEmpty()

    fun getCategory(index: Int): Category = categories[index]

    fun getCategoryId(index: Int): String = categories[index].id

    fun hasCategoryContent(categoryId: String): Boolean = categoryContents.containsKey(categoryId)

    fun getCategoryContent(categoryId: String): CategoryContent? = categoryContents[categoryId]

    fun saveCategoryContent(categoryId: String, content: CategoryContent) {
        categoryContents[categoryId] = content
    }

    /**
     * The videos of the channel loaded so far; null before its first page.
     */
    fun getVideos(channel: Channel): ArrayList<VideoItem>? = mCacheRepository.getChannelsItems(channel.channelId)

    /**
     * The channel to open the item in: its primary or first channel as the cache or the built-in
     * dynamic channels know it, else a featured channel of the item's type.
     */
    fun getChannel(item: VideoItem): Channel {
        val channelIds = (item as? FeaturedVideoItem)?.allChannels ?: item.channels?.toList().orEmpty()
        for (channelId in channelIds) {
            val channel = mCacheRepository.getChannelByUid(channelId) ?: getDynamicChannelById(channelId)
            if (channel != null) return channel
        }
        return FeaturedChannel(item.videoType)
    }

    /**
     * The channel of the selected category whose loaded videos hold the item, with the item's
     * position there; otherwise the item's channel and -1.
     */
    fun getChannelWithVideoIndex(item: VideoItem): Pair<Channel, Int> {
        val content = selectedCategory?.let { categoryContents[it.id] }
        content?.channels?.forEach { contentChannel ->
            val channel = if (contentChannel.isDynamic) Channel.getDynamicChannel(contentChannel.type) ?: contentChannel else contentChannel
            val index = getVideos(channel)?.indexOfFirst { it.uid == item.uid } ?: -1
            if (index >= 0) return channel to index
        }
        return getChannel(item) to -1
    }
}
