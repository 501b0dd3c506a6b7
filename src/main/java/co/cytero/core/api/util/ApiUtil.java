package co.cytero.core.api.util;

public class ApiUtil {

    /**
     * Adds the https scheme to protocol-relative URLs. Null and every other URL are returned
     * unchanged.
     */
    public static String prepareUrl(String url) {
        if(url != null && url.startsWith("//")) {
            url = "https:" + url;
        }
        return url;
    }

}
