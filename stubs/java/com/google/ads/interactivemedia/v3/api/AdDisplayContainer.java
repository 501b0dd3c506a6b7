// Stand-in for the Google IMA SDK (com.google.ads.interactivemedia.v3), which no registry here serves. No ad is ever served.
// Where the ads show: the app's ad container and the player it lends the SDK.
package com.google.ads.interactivemedia.v3.api;

public interface AdDisplayContainer {
}
