/*
 * Dagger factory whose get returns a new AdMobSdk on every call, while create hands out one shared
 * factory kept in a lazily loaded holder class.
 */
package tv.powr.banner.admob;

import dagger.internal.Factory;

public final class AdMobSdk_Factory implements Factory<AdMobSdk> {
  @Override
  public AdMobSdk get() {
    return newInstance();
  }

  public static AdMobSdk_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AdMobSdk newInstance() {
    return new AdMobSdk();
  }

  private static final class InstanceHolder {
    private static final AdMobSdk_Factory INSTANCE = new AdMobSdk_Factory();
  }
}
