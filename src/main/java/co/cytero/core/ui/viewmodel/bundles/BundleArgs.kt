/*
 * Carries the arguments of a bundles screen through an Android Parcel by writing each field in a
 * fixed order and reading them back in exactly that order. Each list goes out as its element count
 * followed by every element. Each nullable field is preceded by an int flag, 0 for absent and 1
 * for present. The playable ID is written with writeParcelable. Bundle IDs and metadata are
 * written raw through their own writeToParcel and rebuilt through their CREATOR objects.
 */
package co.cytero.core.ui.viewmodel.bundles

import android.os.Parcel
import android.os.Parcelable
import co.cytero.core.data.entity.BundleId
import co.cytero.core.data.entity.PlayableId

data class BundleArgs(
        val bundleIds: List<BundleId>,
        val recommendedBundleId: BundleId?,
        val productIds: List<BundleId>,
        val playableId: PlayableId,
        val metadata: ContentMetadata?
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count comes first so createFromParcel knows how many raw BundleIds follow; two IDs
        // write 2, then both IDs.
        parcel.writeInt(bundleIds.size)
        for (bundleId in bundleIds) {
            bundleId.writeToParcel(parcel, flags)
        }
        // Flag 0 alone means null; flag 1 means a BundleId follows, matching the check in
        // createFromParcel.
        if (recommendedBundleId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            recommendedBundleId.writeToParcel(parcel, flags)
        }
        parcel.writeInt(productIds.size)
        for (productId in productIds) {
            productId.writeToParcel(parcel, flags)
        }
        // Unlike the raw IDs, this records the class with the value, so readParcelable needs a
        // class loader to rebuild it.
        parcel.writeParcelable(playableId, flags)
        if (metadata == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            metadata.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so the Parcelable machinery finds it as the static CREATOR
     * field.
     */
    companion object CREATOR : Parcelable.Creator<BundleArgs> {
        override fun createFromParcel(parcel: Parcel): BundleArgs {
            val bundleIds = mutableListOf<BundleId>()
            // Reads must mirror writeToParcel step for step, since moving any read shifts every
            // later one onto the wrong bytes.
            val bundleIdsSize = parcel.readInt()
            for (i in 0 until bundleIdsSize) {
                bundleIds.add(BundleId.CREATOR.createFromParcel(parcel))
            }
            val recommendedBundleIdHasValue = parcel.readInt()
            val recommendedBundleId = if (recommendedBundleIdHasValue == 0) {
                null
            } else {
                BundleId.CREATOR.createFromParcel(parcel)
            }
            val productIds = mutableListOf<BundleId>()
            val productIdsSize = parcel.readInt()
            for (i in 0 until productIdsSize) {
                productIds.add(BundleId.CREATOR.createFromParcel(parcel))
            }
            // A null read here throws instead of building BundleArgs without a playable ID.
            val playableId = parcel.readParcelable<PlayableId>(BundleArgs::class.java.classLoader)!!
            val metadataHasValue = parcel.readInt()
            val metadata = if (metadataHasValue == 0) {
                null
            } else {
                ContentMetadata.CREATOR.createFromParcel(parcel)
            }
            return BundleArgs(bundleIds, recommendedBundleId, productIds, playableId, metadata)
        }

        override fun newArray(size: Int): Array<BundleArgs?> {
            return arrayOfNulls(size)
        }
    }
}
