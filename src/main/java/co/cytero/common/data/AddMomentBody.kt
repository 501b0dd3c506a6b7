/*
 * Gson-mapped body pairing a moment's time marker with its tag.
 */
package co.cytero.common.data

import com.google.gson.annotations.SerializedName

data class AddMomentBody(
        @SerializedName("timemarker")
        val mTimeMarker: Long,
        @SerializedName("tag")
        val mTag: String)
