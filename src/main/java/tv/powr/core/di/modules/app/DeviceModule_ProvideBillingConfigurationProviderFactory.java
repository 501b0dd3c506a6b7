/*
 * Dagger factory that yields the BillingConfigurationProvider by calling the static DeviceModule
 * method. It has no dependencies, so create() hands every caller the same factory object.
 */
package tv.powr.core.di.modules.app;

import co.cytero.core.billing.BillingConfigurationProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies BillingConfigurationProvider through DeviceModule.provideBillingConfigurationProvider. It caches nothing; scoping comes from the component.
 */
public final class DeviceModule_ProvideBillingConfigurationProviderFactory implements Factory<BillingConfigurationProvider> {
  @Override
  public BillingConfigurationProvider get() {
    return provideBillingConfigurationProvider();
  }

  public static DeviceModule_ProvideBillingConfigurationProviderFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BillingConfigurationProvider provideBillingConfigurationProvider() {
    // checkNotNullFromProvides throws if the module method returns null, so a null config fails
    // here rather than later at its user.
    return Preconditions.checkNotNullFromProvides(DeviceModule.provideBillingConfigurationProvider());
  }

  /**
   * The holder class builds the one factory instance only when create() first touches it, through
   * JVM class initialization.
   */
  private static final class InstanceHolder {
    private static final DeviceModule_ProvideBillingConfigurationProviderFactory INSTANCE = new DeviceModule_ProvideBillingConfigurationProviderFactory();
  }
}
