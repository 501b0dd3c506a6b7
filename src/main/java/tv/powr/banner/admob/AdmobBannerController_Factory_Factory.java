/*
 * Dagger factory for the nested AdmobBannerController.Factory type. get builds a new instance on
 * each call through newInstance, and create returns a single factory instance that the holder
 * class initializes on first use.
 */
package tv.powr.banner.admob;

import dagger.internal.Factory;

public final class AdmobBannerController_Factory_Factory implements Factory<AdmobBannerController.Factory> {
  @Override
  public AdmobBannerController.Factory get() {
    return newInstance();
  }

  public static AdmobBannerController_Factory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static AdmobBannerController.Factory newInstance() {
    return new AdmobBannerController.Factory();
  }

  private static final class InstanceHolder {
    private static final AdmobBannerController_Factory_Factory INSTANCE = new AdmobBannerController_Factory_Factory();
  }
}
