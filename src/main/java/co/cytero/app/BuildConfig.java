package co.cytero.app;

import co.cytero.ApplicationConfig;
import co.cytero.ApplicationSettings;

public final class BuildConfig
{
	public static final boolean DEBUG = Boolean.parseBoolean("false");
	public static final String APPLICATION_ID = "com.example.tv";
	public static final String BUILD_TYPE = "release";
	public static final String FLAVOR = "google";
	public static final int VERSION_CODE = 2020052707;
	public static final String VERSION_NAME = "9.45.1";

    public static final ApplicationConfig CONFIG;
    static {
        CONFIG = new ApplicationConfig(
                "com.example.tv",
                "9.45.1",
                2020052707,
                "blazetv",
                System.getProperty("cytero.backend") != null ? System.getProperty("cytero.backend") + "/" : "https://api.example/",
                System.getProperty("cytero.backend", "https://search.example"),
                "https://www.example",
                "https://play.google.com/store/apps/details?id=com.example.tv",
                "APP_ID_PLACEHOLDER",
                "", "", "",
                new ApplicationSettings(
                    false,
                    false,
                    true,
                    true,
                    false,
                    false,
                    false,
                    true,
                    false,
                    false,
                    3600,
                    ApplicationSettings.Appearance.Blaze,
                    false,
		        true
                )
        );
    }
}
