/*
 * Holds an optional title, parcelled as a single string so a null title reads back as null. It is
 * also Serializable.
 */
package co.cytero.core.ui.viewmodel.bundles

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class ContentMetadata(val title: String?) : Parcelable, Serializable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContentMetadata> {
        override fun createFromParcel(parcel: Parcel): ContentMetadata {
            // The single readString mirrors the single writeString above.
            return ContentMetadata(parcel.readString())
        }

        override fun newArray(size: Int): Array<ContentMetadata?> {
            return arrayOfNulls(size)
        }
    }
}
