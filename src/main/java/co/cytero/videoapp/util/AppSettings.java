/*
 * Static read-only accessors that gather app settings from the remote settings on the
 * CyteroApplication instance, the bundled config on CoreApplication, default preferences and app
 * resources. Nothing is cached, so each call reads the current value from its source. Only
 * getMicrosite combines two sources, preferring the remote value. The custom link getters return
 * filtered lists, and never null.
 */
package co.cytero.videoapp.util;

import android.content.Context;
import android.text.TextUtils;

import co.cytero.common.utils.Prefs;
import co.cytero.core.CoreApplication;
import co.cytero.core.api.model.util.DeviceUtils;
import co.cytero.videoapp.R;
import co.cytero.videoapp.CyteroApplication;
import co.cytero.videoapp.remote.config.model.CustomLink;
import co.cytero.videoapp.remote.config.model.RemoteCustomLinks;
import co.cytero.videoapp.remote.config.model.RemotePayWallConfiguration;
import co.cytero.videoapp.remote.config.model.RemotePubNubConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * @deprecated Use ApplicationSettings.kt
 */
@kotlin.Deprecated(message = "Use ApplicationSettings.kt instead.")
@SuppressWarnings({"unused", "WeakerAccess"})
public class AppSettings {

    // The remote microsite is used when it is non-null; only null falls back to the bundled config
    // value.
    public static String getMicrosite() {
        String microsite = CyteroApplication.getInstance().getRemoteSettings().getMicrosite();
        if (microsite != null) {
            return microsite;
        }

        return CoreApplication.Companion.getConfig().getMicrosite();
    }

    public static String getChromecastAppId() {
        return CoreApplication.Companion.getConfig().getChromecastAppId();
    }

    public static boolean isFeaturedVideoInfoEnabled() {
        return CoreApplication.Companion.getConfig().getSettings().getFeaturedVideoInfoEnabled();
    }

    public static boolean isVideoInfoEnabled() {
        return CoreApplication.Companion.getConfig().getSettings().getVideoInfoEnabled();
    }

    public static boolean getShowChannelThumbnails() {
        return CoreApplication.Companion.getConfig().getSettings().getShowChannelThumbnails();
    }

    public static String getWebAppURL() {
        return CoreApplication.Companion.getConfig().getBaseDomain();
    }

    public static boolean isKidsRestrictedApplication() {
        return CyteroApplication.getInstance().getRemoteSettings().isKidsRestricted();
    }

    public static boolean hideUserProfileBirthday() {
        return CoreApplication.Companion.getConfig().getSettings().getUserInfoHideBirthday();
    }

    public static boolean isNotificationsEnabled() {
        // Reads the default preferences and returns false when the key has never been written.
        return Prefs.defaultPrefs().getBoolean(Prefs.Keys.NotificationsEnabled.toString(), false);
    }

    public static boolean isParentalGateEnabled() {
        return CoreApplication.Companion.getConfig().getSettings().getParentalGateEnabled();
    }

    public static boolean isEmailSignUpEnabled() {
        return CoreApplication.Companion.getConfig().getSettings().getEmailSignUpEnabled();
    }

    public static long firebaseMinimumFetchIntervalInSeconds() {
        return CoreApplication.Companion.getConfig().getSettings().getFirebaseMinimumFetchIntervalInSeconds();
    }

    public static co.cytero.ApplicationSettings.Appearance getAppearance() {
        return CoreApplication.Companion.getConfig().getSettings().getAppearance();
    }

    public static boolean showPublishDate() {
        return CyteroApplication.getInstance().getRemoteSettings().getShowPublishDate();
    }

    public static boolean isEmailEditEnabled() {
        return CoreApplication.Companion.getConfig().getSettings().getEmailEditEnabled();
    }

    public static String[] getSortedSearchTypes() {
        // Order follows the string array resource as defined.
        return CyteroApplication.getInstance().getResources().getStringArray(R.array.sorted_search_types);
    }

    public static boolean isGifEnabled() {
        return CyteroApplication.getInstance().getRemoteSettings().isGifEnabled();
    }

    public static boolean isIapEnabled() {
        return CyteroApplication.getInstance().getRemoteSettings().isIapEnabled();
    }

    public static boolean showBundleContent() {
        return CyteroApplication.getInstance().getRemoteSettings().getShowBundleContent();
    }

    public static boolean isPubNubEnabled() {

        // All fields are not null and they are specified
        RemotePubNubConfiguration remotePubNubConfiguration = CyteroApplication.getInstance().getRemoteSettings().getPubnub();
        // For example, enabled with a publish key but an empty subscribe key yields false.
        return remotePubNubConfiguration != null
                && remotePubNubConfiguration.getEnabled()
                && !TextUtils.isEmpty(remotePubNubConfiguration.getPublishKey())
                && !TextUtils.isEmpty(remotePubNubConfiguration.getSubscribeKey());
    }

    // A missing remote block gives a new empty list; otherwise the links are filtered as described
    // at filterCustomLinks.
    public static List<CustomLink> getSettingsCustomLinks() {
        RemoteCustomLinks settingsCustomLinks = CyteroApplication.getInstance().getRemoteSettings().getSettingsCustomLinks();

        if (settingsCustomLinks == null) {
            return new ArrayList<>();
        }

        return filterCustomLinks(settingsCustomLinks.getCustomLinks());
    }

    public static Boolean isBackgroundPlaybackEnabled() {
        return CyteroApplication.getInstance().getRemoteSettings().getBackgroundPlaybackEnabled();
    }

    public static RemotePayWallConfiguration payWallConfiguration() {
        return CyteroApplication.getInstance().getRemoteSettings().getPayWallConfiguration();
    }

    // Same handling as the settings links, but read from the menu block of remote settings.
    public static List<CustomLink> getMenuCustomLinks() {
        RemoteCustomLinks remoteCustomLinks = CyteroApplication.getInstance().getRemoteSettings().getMenuCustomLinks();

        if (remoteCustomLinks == null) {
            return new ArrayList<>();
        }

        return filterCustomLinks(remoteCustomLinks.getCustomLinks());
    }

    // Keeps links whose URL is non-null and non-empty, preserving order. For example, links with
    // URLs "a", null and "" give a one-item list. The input list itself must not be null, or the
    // loop throws.
    private static List<CustomLink> filterCustomLinks(List<CustomLink> customLinks) {
        List<CustomLink> result = new ArrayList<>();

        for (CustomLink link : customLinks) {
            if (link.getUrl() != null && !link.getUrl().isEmpty()) {
                result.add(link);
            }
        }

        return result;
    }

    public static String getFirebaseAnalyticsPlatform() {
        Context context = CyteroApplication.getInstance();
        // Picks the TV platform string when DeviceUtils reports a TV, and the regular platform
        // string otherwise.
        return DeviceUtils.isTV() ? context.getString(R.string.firebase_analytics_tv_platform) : context.getString(R.string.firebase_analytics_platform);
    }

    public static boolean isDeviceTablet() {
        // Reads a boolean resource, so the answer depends on which resource qualifier matches the
        // device configuration.
        return CyteroApplication.getInstance().getResources().getBoolean(R.bool.is_tablet);
    }
}
