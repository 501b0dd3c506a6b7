/*
 * Gives services one interface for the app's settings, and Impl answers each query when it is
 * asked. Auth, version, app id, store url and web domain come from the ApplicationConfig that
 * CoreApplication holds. TV detection comes from DeviceUtils and the microsite from AppSettings.
 * Tablet detection reads the held context's current configuration. Nothing is cached, so each
 * value follows its source.
 */
package co.cytero.videoapp.util;

import android.content.Context;
import android.content.res.Configuration;

import co.cytero.ApplicationConfig;
import co.cytero.core.CoreApplication;
import co.cytero.core.api.model.util.DeviceUtils;

/**
 * The app's settings as the services read them: the build config plus what the device and the
 * remote settings decide.
 */
public interface ApplicationSettings {

    boolean isUserAuthEnabled();

    boolean isTV();

    boolean isTablet();

    String getMicrosite();

    String getVersionName();

    String getAppId();

    String getAppStoreUrl();

    String getAppWebDomain();

    class Impl implements ApplicationSettings {

        private final Context context;

        public Impl(Context context) {
            // Keeps the application context when there is one, so the Impl does not hold an
            // activity. It falls back to the given context when getApplicationContext returns
            // null.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        /**
         * The config is looked up on every call rather than stored, so each answer reflects the
         * config CoreApplication holds at that moment.
         */
        private static ApplicationConfig config() {
            return CoreApplication.Companion.getConfig();
        }

        @Override
        public boolean isUserAuthEnabled() {
            return config().getSettings().isUserAuthEnabled();
        }

        @Override
        public boolean isTV() {
            return DeviceUtils.isTV();
        }

        /**
         * A device whose smallest side is at least 600 dp.
         */
        @Override
        public boolean isTablet() {
            Configuration configuration = context.getResources().getConfiguration();
            // For example, 600 gives true and 599 gives false. The value is the smaller side of
            // the screen, so rotating the device does not change the answer.
            return configuration.smallestScreenWidthDp >= 600;
        }

        @Override
        public String getMicrosite() {
            return AppSettings.getMicrosite();
        }

        @Override
        public String getVersionName() {
            return config().getVersionName();
        }

        @Override
        public String getAppId() {
            return config().getApplicationId();
        }

        @Override
        public String getAppStoreUrl() {
            return config().getShareAppUrl();
        }

        @Override
        public String getAppWebDomain() {
            return config().getBaseDomain();
        }
    }
}
