/*
 * Wraps a key string so it can travel through Android Parcels, writing only the string and reading
 * it back in the same order.
 */
package co.cytero.core.data.chat

import android.os.Parcel
import android.os.Parcelable

data class SecretChatKey(val value: String):
  Parcelable {

  override fun describeContents() =
    0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(value)
  }

  class Creator : Parcelable.Creator<SecretChatKey> {
    /**
     * !! throws if the parcel yields a null string.
     */
    override fun createFromParcel(parcel: Parcel) =
      SecretChatKey(parcel.readString()!!)
    override fun newArray(size: Int) =
      arrayOfNulls<SecretChatKey>(size)
  }

  companion object {
    @JvmField val CREATOR: Parcelable.Creator<SecretChatKey> = Creator()
  }

}
