package tv.powr.core.ui;

import android.content.Context;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the host device's Google Play services, which Robolectric's device lacks: answers the ad id
 * (not limited) that AdvertisingIdClient would ask them for. The web test and the web start (start.Start#web) use it.
 */
@Implements(AdvertisingIdClient.class)
public class ShadowAdvertisingIdClient {
    @Implementation
    public static AdvertisingIdClient.Info getAdvertisingIdInfo(Context context) {
        return new AdvertisingIdClient.Info("ad-123", false);
    }
}
