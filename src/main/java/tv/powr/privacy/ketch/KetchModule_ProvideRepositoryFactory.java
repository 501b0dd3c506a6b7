/*
 * Dagger factory for the Ketch repository. get asks retrofitProvider for the Retrofit and passes
 * it to KetchModule.provideRepository, which creates the KetchApi from it. The static method
 * throws when the module returns null.
 */
package tv.powr.privacy.ketch;

import retrofit2.Retrofit;
import tv.powr.privacy.ketch.domain.KetchRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class KetchModule_ProvideRepositoryFactory implements Factory<KetchRepository> {
  private final Provider<Retrofit> retrofitProvider;

  public KetchModule_ProvideRepositoryFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public KetchRepository get() {
    // get keeps nothing, so each call builds a new repository from whatever Retrofit the provider
    // returns.
    return provideRepository(retrofitProvider.get());
  }

  public static KetchModule_ProvideRepositoryFactory create(Provider<Retrofit> retrofitProvider) {
    return new KetchModule_ProvideRepositoryFactory(retrofitProvider);
  }

  public static KetchRepository provideRepository(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(KetchModule.provideRepository(retrofit));
  }
}
