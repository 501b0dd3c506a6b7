package co.cytero.core.data.playback.ads

import co.cytero.core.api.model.AdsConfig
import co.cytero.core.data.entity.PlayingVideoEntity

/**
 * Builds a VMAP document with one linear ad break per configured offset, each break pointing at
 * the same VAST tag URL.
 */
interface VmapXmlBuilder {

    /**
     * @return vmap xml, example:

    '<vmap:VMAP xmlns:vmap="http://www.iab.net/videosuite/vmap" version="1.0">' +
    '<vmap:AdBreak timeOffset="start" breakType="linear">' +
    '<vmap:AdSource allowMultipleAds="false" followRedirects="true">' +
    '<vmap:AdTagURI templateType="vast3">' +
    '<![CDATA[vastUrl]]>' +
    '</vmap:AdTagURI>' +
    '</vmap:AdSource>' +
    '</vmap:AdBreak>' +
    '</vmap:VMAP>'
     */
    fun buildVmapXml(
            adsConfig: AdsConfig,
            playingEntity: PlayingVideoEntity,
            vastUrl: String): String

}
