/*
 * Holds the integer request codes the app passes along with its requests, such as SHARE_VIDEO for
 * ShareHelper.share. All thirteen values are distinct, and a new code must not reuse one, or two
 * requests would share a code.
 */
package co.cytero.videoapp.util;

public class RequestCodes {
    public static final int WELCOME = 1090;
    public static final int SUBSCRIPTIONS = 1091;
    public static final int PAY_WALL = 1092;
    public static final int INFO = 1095;
    public static final int AUTH_RENTAL = 1096;
    public static final int SUBSCRIPTIONS_EPG = 1097;
    public static final int WATCH_LATER = 1098;
    public static final int MOVIE_INFO = 1099;
    public static final int AUTH_REQUIRED = 1100;
    public static final int AUTH_EPG = 1101;
    public static final int SHARE_VIDEO = 1083;
    public static final int AUTH = 1086;
    public static final int EMAIL = 1084;
}
