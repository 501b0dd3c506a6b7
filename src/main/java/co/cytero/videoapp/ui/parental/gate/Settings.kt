/*
 * Holds five boolean flags for the parental gate (all true by default except isCallbackAfterAnim)
 * and passes them through a Parcel as one byte per flag. The parcel constructor reads the bytes in
 * the same order that writeToParcel writes them, so any change to one must be made to the other.
 */
package co.cytero.videoapp.ui.parental.gate

import android.os.Parcel
import android.os.Parcelable

class Settings() : Parcelable {
    var isStartAnim = true
    var isFinishAnim = true
    var isCloseScreenForSkip = true
    var isCloseScreenForCompleted = true
    var isCallbackAfterAnim = false

    constructor(parcel: Parcel) : this() {
        // Any nonzero byte reads as true, and writeToParcel only ever writes 1 or 0.
        isStartAnim = parcel.readByte() != 0.toByte()
        isFinishAnim = parcel.readByte() != 0.toByte()
        isCloseScreenForSkip = parcel.readByte() != 0.toByte()
        isCloseScreenForCompleted = parcel.readByte() != 0.toByte()
        isCallbackAfterAnim = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (isStartAnim) 1 else 0)
        parcel.writeByte(if (isFinishAnim) 1 else 0)
        parcel.writeByte(if (isCloseScreenForSkip) 1 else 0)
        parcel.writeByte(if (isCloseScreenForCompleted) 1 else 0)
        parcel.writeByte(if (isCallbackAfterAnim) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Because the companion is named CREATOR, Kotlin exposes it as the static CREATOR field that
     * Android looks up when it rebuilds a Settings from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Settings> {
        override fun createFromParcel(parcel: Parcel): Settings {
            return Settings(parcel)
        }

        override fun newArray(size: Int): Array<Settings?> {
            return arrayOfNulls(size)
        }
    }
}
