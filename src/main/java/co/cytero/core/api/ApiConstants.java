/*
 * Shared string constants for content access types, category templates and a login code key.
 */
package co.cytero.core.api;

public class ApiConstants
{
    public static final String ACCESS_TYPE_PRIVATE = "private";
    public static final String ACCESS_TYPE_UNLISTED = "unlisted";
    /**
     * The value contains a space, so comparisons must use it exactly as written.
     */
    public static final String ACCESS_TYPE_REQUIRES_LOGIN = "requires login";

    public static final String CATEGORY_TEMPLATE_CHANNEL = "channel";
    public static final String CATEGORY_TEMPLATE_EPG = "epg";
    public static final String CATEGORY_TEMPLATE_LIVE_SCHEDULE = "live";
    public static final String CATEGORY_TEMPLATE_DISCOVER = "discover";

    public static final String LOGIN_CODE = "code";

}
