package tv.powr.videoplayer.impl.cast.converter

import androidx.media3.cast.MediaItemConverter

/**
 * The converter the cast player uses for the app's media items. The stand-in media3-cast library
 * never reaches a receiver, so its converter interface asks for no conversion.
 */
class PowrMediaItemConverter : MediaItemConverter
