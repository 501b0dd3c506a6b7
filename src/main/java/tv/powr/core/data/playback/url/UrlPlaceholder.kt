/*
 * Lists the tokens that the URL processors replace, each holding its exact bracketed text.
 */
package tv.powr.core.data.playback.url

/**
 * The brackets keep tokens from matching inside each other: "[CID]" is not found in "[CIDLC]", and
 * "[DES]" is not found in "[SERIES_DES]".
 */
enum class UrlPlaceholder(val value: String) {
    ApplicationId("[APP_ID]"),
    ApplicationVersion("[APP_VER]"),
    CacheBuster("[CB]"),
    /**
     * Channel, video, series, user and consent tokens get no default in the three processors and
     * are replaced only when passed in additionalPlaceholders.
     */
    ChannelId("[CID]"),
    ChannelIdLowerCased("[CIDLC]"),
    ChannelName("[CNAME]"),
    DeviceId("[DEVICE_ID]"),
    DeviceMake("[DEVICE_MAKE]"),
    DeviceModel("[DEVICE_MODEL]"),
    DeviceVersion("[DEVICE_VERSION]"),
    IpAddress("[IP]"),
    LimitAdTracking("[LAT]"),
    NielsenDeviceGroup("[NIELSEN_DEVICE_GROUP]"),
    PlayerHeight("[HEIGHT]"),
    PlayerWidth("[WIDTH]"),
    SeriesDescription("[SERIES_DES]"),
    SeriesTitle("[SERIES_TITLE]"),
    UserAgent("[UA]"),
    VideoCategory("[CAT]"),
    VideoDescription("[DES]"),
    VideoDuration("[DURATION]"),
    VideoExternalId("[VID]"),
    VideoTitle("[TITLE]"),
    VideoUid("[VUID]"),
    WebAppUrl("[REF]"),
    UserId("[USER_ID]"),
    AppStoreUrl("[APP_STORE_URL]"),
    AppBundle("[APP_BUNDLE]"),
    GDPR("[GDPR]"),
    UsPrivacy("[US_PRIVACY]"),
    ConsentString("[CONSENT_STRING]"),
    IabCategory("[IAB_CATEGORY]"),
    AppVersion("[APP_VERSION]"),
}
