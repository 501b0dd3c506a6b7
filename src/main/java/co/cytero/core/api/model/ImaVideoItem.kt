package co.cytero.core.api.model

interface ImaVideoItem {
    /**
     * Every getter except getItemsDuration and isAdsCompatible may return null.
     */
    fun getItemsUid(): String?
    fun getItemsAdsItem(): AdsItem?
    fun getItemsDescription(): String?
    fun getItemAdsConfig(): VideoItemAdsConfig?
    fun getItemsTitle(): String?
    fun getItemVideoType(): String?
    fun getItemsDuration(): Long
    fun isAdsCompatible(): Boolean
    fun getAdsIabCategory(): String?
    fun getCategoryName(): String?
    fun getSeriesUid(): String?
    fun getSourceUid(): String?
}
