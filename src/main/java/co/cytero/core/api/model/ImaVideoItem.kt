/*
 * Read-only contract describing a video item's identifiers, text, ad settings, categories and
 * duration, along with whether ads may be shown with it.
 */
package co.cytero.core.api.model

interface ImaVideoItem {
    /**
     * Every value except itemsDuration and isAdsCompatible may be null.
     */
    val itemsUid: String?
    val itemsAdsItem: AdsItem?
    val itemsDescription: String?
    val itemAdsConfig: VideoItemAdsConfig?
    val itemsTitle: String?
    val itemVideoType: String?
    val itemsDuration: Long
    val isAdsCompatible: Boolean
    val adsIabCategory: String?
    val categoryName: String?
    val seriesUid: String?
    val sourceUid: String?
}
