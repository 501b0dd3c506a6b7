/*
 * Serializable, Gson-mapped consumer configuration bundling menu layout, ads, funnel, search,
 * permission, privacy and geofencing sections. Its helpers answer feature flags with defaults when
 * a section is absent.
 */
package co.cytero.core.api.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import java.util.LinkedList

class Consumer : Serializable {

    @SerializedName("layout")
    private var leftMenu: LeftMenu? = null

    @SerializedName("ads")
    var adsConfig: AdsConfig? = null

    @SerializedName("funnel")
    var funnel: Funnel? = null

    @SerializedName("searchOptions")
    var searchOptions: SearchOptions? = null

    @SerializedName("perms")
    var permissions: Permissions? = null

    @SerializedName("privacy")
    var privacy: Privacy? = null
        private set

    @SerializedName("geofencing")
    var geofencing: ArrayList<Geofencing>? = null

    val leftMenuItems: LinkedList<LeftMenuItem>
        get() = leftMenu?.items ?: LinkedList()

    fun findDirectoryItem(): LeftMenuItem? {
        return this.findItemOfType("directory")
    }

    fun findDiscoverItem(): LeftMenuItem? {
        return this.findItemOfType("discover")
    }

    /**
     * Searches from the last menu item backwards, so the last item of the matching type wins.
     * Unlike leftMenuItems, this throws when the layout section is missing.
     */
    private fun findItemOfType(type: String): LeftMenuItem? {
        val reversedItems = leftMenu!!.items.reversed()
        return reversedItems.firstOrNull { type == it.type}
    }

    fun isWatchLaterEnabled(): Boolean {
        return permissions?.watchLaterEnabled ?: false
    }

    /**
     * Comments stay on unless hideComments is explicitly true, so missing permissions mean
     * enabled.
     */
    fun isCommentsEnabled(): Boolean {
        return permissions?.hideComments != true
    }
}
