/*
 * Gson-mapped funnel section whose lateinit fields throw if read before deserialization fills
 * them.
 */
package co.cytero.core.api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Funnel : Serializable {
    @SerializedName("features")
    lateinit var features: Array<String>

    @SerializedName("title")
    lateinit var title: String

    @SerializedName("bundleId")
    lateinit var bundleId: String
}
