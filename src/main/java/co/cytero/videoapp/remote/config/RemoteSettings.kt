/*
 * Gson target for the microsite's remote JSON, with each field bound to a snake_case key by its
 * annotation. The private setters leave Gson, which writes fields by reflection, as the only
 * writer. Every field is nullable and stays null when its key is absent, so Settings supplies the
 * defaults.
 */
package co.cytero.videoapp.remote.config

import co.cytero.videoapp.remote.config.model.RemoteCustomLinks
import co.cytero.videoapp.remote.config.model.RemotePayWallConfiguration
import co.cytero.videoapp.remote.config.model.RemotePubNubConfiguration
import co.cytero.videoapp.remote.config.model.RemoteValue

import com.google.gson.annotations.SerializedName

import tv.powr.privacy.ketch.data.Ketch

class RemoteSettings {

    /**
     * Most values are wrapped in RemoteValue, which Settings resolves per platform.
     */
    @SerializedName("iap_enabled")
    var iapEnabled: RemoteValue<Boolean>? = null
        private set

    @SerializedName("gif_enabled")
    var gifEnabled: RemoteValue<Boolean>? = null
        private set

    @SerializedName("show_publish_date")
    var showPublishDate: RemoteValue<Boolean>? = null
        private set

    /**
     * Settings passes this value through with no default.
     */
    @SerializedName("microsite_override")
    var microsite: RemoteValue<String?>? = null
        private set

    @SerializedName("show_bundle_content")
    var showBundleContent: RemoteValue<Boolean>? = null
        private set

    @SerializedName("chat_configuration")
    var pubnub: RemoteValue<RemotePubNubConfiguration?>? = null
        private set

    @SerializedName("settings_custom_links")
    var settingsCustomLinks: RemoteValue<RemoteCustomLinks?>? = null
        private set

    @SerializedName("menu_custom_links")
    var menuCustomLinks: RemoteValue<RemoteCustomLinks?>? = null
        private set

    @SerializedName("privacy_url")
    var privacyUrl: RemoteValue<String?>? = null
        private set

    @SerializedName("terms_url")
    var termsUrl: RemoteValue<String?>? = null
        private set

    /**
     * Each map in the list goes from a language code to one message, matching the defaults in
     * Settings.
     */
    @SerializedName("welcome_screen_messages")
    var welcomeScreenMessages: RemoteValue<ArrayList<HashMap<String, String>>>? = null
        private set

    @SerializedName("support_email")
    var supportEmail: RemoteValue<String?>? = null
        private set

    @SerializedName("background_playback_enabled")
    var backgroundPlaybackEnabled: RemoteValue<Boolean?>? = null
        private set
    /**
     * Settings treats a missing or null value as false.
     */
    @SerializedName("kids_restricted")
    var kidsRestricted: RemoteValue<Boolean?>? = null
        private set

    @SerializedName("paywall_configuration")
    var payWallConfiguration: RemoteValue<RemotePayWallConfiguration?>? = null
        private set

    @SerializedName("private_chats_enabled")
    var privateChatsEnabled: RemoteValue<Boolean?>? = null
        private set

    /**
     * Unlike the other fields, this one is not wrapped in RemoteValue, so it is used as-is on
     * every platform.
     */
    @SerializedName("ketch")
    var ketch: Ketch? = null
        private set


}
