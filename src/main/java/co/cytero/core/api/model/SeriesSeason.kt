/*
 * Holds a season's description, poster and title as nullable strings, which Gson maps by field
 * name and Android can pass as a Parcel. writeToParcel writes the three strings, the Parcel
 * constructor reads them back, and the CREATOR companion rebuilds instances through that
 * constructor.
 */
package co.cytero.core.api.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class SeriesSeason(description: String?, poster: String?, title: String?) : Serializable, Parcelable {

    @SerializedName("description")
    var description: String? = description

    @SerializedName("poster")
    var poster: String? = poster

    @SerializedName("title")
    var title: String? = title

    /**
     * Reads must match the write order: description, poster, then title. Reordering one side
     * without the other would swap the values between fields.
     */
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString(), parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(description)
        parcel.writeString(poster)
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SeriesSeason> {
        override fun createFromParcel(parcel: Parcel): SeriesSeason {
            return SeriesSeason(parcel)
        }

        override fun newArray(size: Int): Array<SeriesSeason?> {
            return arrayOfNulls(size)
        }
    }
}
