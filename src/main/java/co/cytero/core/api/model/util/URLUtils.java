package co.cytero.core.api.model.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class URLUtils {

    /**
     * Percent-encodes a value (UTF-8) so it can stand in a URL query or path, e.g. "a b&c" gives
     * "a%20b%26c". Spaces become %20, not "+". A null value gives an empty string.
     */
    public static String encodeURLParameterValue(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported.
            throw new IllegalStateException(e);
        }
    }
}
