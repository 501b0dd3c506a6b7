/*
 * Supplies the advertising-id String by passing the Application to
 * AdsModule.INSTANCE.provideApplicationAdvertisingId. get() reads the Application from its
 * provider on every call and delegates to the static method, which rejects a null result before it
 * reaches any consumer.
 */
package tv.powr.core.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AdsModule_ProvideApplicationAdvertisingIdFactory implements Factory<String> {
  private final Provider<Application> applicationProvider;

  public AdsModule_ProvideApplicationAdvertisingIdFactory(
      Provider<Application> applicationProvider) {
    this.applicationProvider = applicationProvider;
  }

  @Override
  public String get() {
    return provideApplicationAdvertisingId(applicationProvider.get());
  }

  public static AdsModule_ProvideApplicationAdvertisingIdFactory create(
      Provider<Application> applicationProvider) {
    return new AdsModule_ProvideApplicationAdvertisingIdFactory(applicationProvider);
  }

  public static String provideApplicationAdvertisingId(Application application) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so
    // anything receiving this String can rely on it being non-null.
    return Preconditions.checkNotNullFromProvides(AdsModule.INSTANCE.provideApplicationAdvertisingId(application));
  }
}
