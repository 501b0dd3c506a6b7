package tv.powr.core.data.db.converters

import android.net.Uri
import androidx.room.TypeConverter

/**
 * Stores a Uri as its string form; null stays null both ways.
 */
class UriConverter {

    @TypeConverter
    fun uriToString(uri: Uri?): String? = uri?.toString()

    @TypeConverter
    fun stringToUri(value: String?): Uri? = value?.let(Uri::parse)
}
