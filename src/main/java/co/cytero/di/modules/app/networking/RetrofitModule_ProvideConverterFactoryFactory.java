/*
 * Wraps the graph's Gson into Retrofit's converter factory through RetrofitModule; the Retrofit
 * binding takes the result as its converter input.
 */
package co.cytero.di.modules.app.networking;

import com.google.gson.Gson;
import retrofit2.Converter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies Converter.Factory through RetrofitModule.provideConverterFactory. It caches nothing; scoping comes from the component.
 */
public final class RetrofitModule_ProvideConverterFactoryFactory implements Factory<Converter.Factory> {
  private final Provider<Gson> gsonProvider;

  public RetrofitModule_ProvideConverterFactoryFactory(Provider<Gson> gsonProvider) {
    this.gsonProvider = gsonProvider;
  }

  @Override
  public Converter.Factory get() {
    // Asks gsonProvider for Gson on each call; GsonModule binds Gson as @Singleton, so within one
    // component this is the same Gson every time.
    return provideConverterFactory(gsonProvider.get());
  }

  public static RetrofitModule_ProvideConverterFactoryFactory create(Provider<Gson> gsonProvider) {
    return new RetrofitModule_ProvideConverterFactoryFactory(gsonProvider);
  }

  /**
   * A null converter factory from the module throws NullPointerException here, before Retrofit is
   * built with it.
   */
  public static Converter.Factory provideConverterFactory(Gson gson) {
    return Preconditions.checkNotNullFromProvides(RetrofitModule.provideConverterFactory(gson));
  }
}
