// Stand-in for the Google Mobile Ads SDK (play-services-ads), which no registry here serves. It loads no ad.
// The outcome of initializing: there are no ad networks to report on.
package com.google.android.gms.ads.initialization;

public final class InitializationStatus {
}
