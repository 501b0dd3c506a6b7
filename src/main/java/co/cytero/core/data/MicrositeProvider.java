package co.cytero.core.data;

import co.cytero.videoapp.util.AppSettings;

/**
 * The site whose catalogue the app shows; it is a path segment of most API routes.
 */
public interface MicrositeProvider {

    String getMicrosite();

    /**
     * Reads the site on every call, so a site from the remote settings takes effect once fetched.
     */
    class Impl implements MicrositeProvider {

        @Override
        public String getMicrosite() {
            return AppSettings.getMicrosite();
        }
    }
}
