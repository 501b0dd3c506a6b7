/*
 * Builds a VMAP document that schedules one linear ad break per configured offset, each pointing
 * at the same VAST tag URL. A video's own override offsets replace the global AdsConfig offsets
 * when they exist. Each offset is classified against the video duration as a pre-roll ("start"), a
 * post-roll ("end") or a mid-roll with an HH:MM:SS.000 timestamp. Every break is written through
 * appendOffset, so all breaks share one markup template.
 */
package co.cytero.core.data.playback.ads

import co.cytero.core.api.model.AdsConfig
import co.cytero.core.data.entity.PlayingVideoEntity

import java.util.Locale
import java.util.concurrent.TimeUnit

class VmapXmlBuilderImpl : VmapXmlBuilder {

    override fun buildVmapXml(
            adsConfig: AdsConfig,
            playingEntity: PlayingVideoEntity, vastUrl: String): String {
        return with(StringBuilder()){
            append("<vmap:VMAP xmlns:vmap=\"http://www.iab.net/videosuite/vmap\" version=\"1.0\">")
            // Video-level override offsets win only when present and non-empty
            val adsOffsets = (playingEntity.video.adsInfo.adsConfig?.adsOverride?.offsets?.takeIf { it.isNotEmpty() }
                    ?: adsConfig.offsets).orEmpty()
            // Offsets are handled in list order with no sorting or de-duplication, so two equal
            // offsets produce two identical breaks.
            adsOffsets.forEach { floatOffset ->
                when{
                    // Any offset below one second, including negative values, becomes the pre-roll
                    // break.
                    floatOffset < 1F -> {
                        appendOffset(this, "start", vastUrl)
                    }
                    // The fraction is truncated first, so 599.9 matches a duration of 599 and
                    // becomes "end".
                    floatOffset.toLong() == playingEntity.video.duration -> {
                        appendOffset(this, "end", vastUrl)
                    }
                    // An offset whose truncated value exceeds the duration matches no branch, so
                    // it is dropped without a break.
                    floatOffset.toLong() < playingEntity.video.duration -> {

                        // For example, 3725.4 truncates to 3725, giving 1 hour, 125 / 60 = 2
                        // minutes and 5 seconds, which formats as "01:02:05.000".
                        val offsetStr = String.format(
                                Locale.US,
                                "%02d:%02d:%02d.000",
                                TimeUnit.SECONDS.toHours(floatOffset.toLong()),
                                (floatOffset.toLong() % 3600) / 60,
                                (floatOffset.toLong() % 60)
                        )
                        appendOffset(this, offsetStr, vastUrl)
                    }
                }
            }
            append("</vmap:VMAP>")
        }.toString()
    }

    /**
     * The URL goes inside CDATA, so characters such as & in the tag URL need no XML escaping.
     */
    private fun appendOffset(stringBuilder: StringBuilder, offsetRepresentation: String,url:String) =
        stringBuilder.append(
        "<vmap:AdBreak timeOffset=\"$offsetRepresentation\" breakType=\"linear\">" +
                "<vmap:AdSource allowMultipleAds=\"false\" followRedirects=\"true\">" +
                    "<vmap:AdTagURI templateType=\"vast3\">" +
                        "<![CDATA[$url]]>" +
                    "</vmap:AdTagURI>" +
                "</vmap:AdSource>" +
                "</vmap:AdBreak>"
    )

}
