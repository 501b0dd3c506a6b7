/*
 * Assembles the shared Retrofit from three graph inputs: the OkHttpClient, the Gson-backed
 * converter factory and the call adapter factory. get() takes each one from its own provider and
 * hands all three to RetrofitModule.provideRetrofit. The AuthApi, ChatBannedApi, CyteroApi,
 * PlayUrlApi and WatchLaterApi bindings take the Retrofit this binding supplies.
 */
package co.cytero.di.modules.app.networking;

import okhttp3.OkHttpClient;
import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies Retrofit through RetrofitModule.provideRetrofit. It caches nothing; scoping comes from the component.
 */
public final class RetrofitModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> httpClientProvider;

  private final Provider<Converter.Factory> converterFactoryProvider;

  private final Provider<CallAdapter.Factory> callAdapterFactoryProvider;

  public RetrofitModule_ProvideRetrofitFactory(Provider<OkHttpClient> httpClientProvider, Provider<Converter.Factory> converterFactoryProvider, Provider<CallAdapter.Factory> callAdapterFactoryProvider) {
    this.httpClientProvider = httpClientProvider;
    this.converterFactoryProvider = converterFactoryProvider;
    this.callAdapterFactoryProvider = callAdapterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // Java evaluates arguments left to right, so the client is resolved first, then the converter
    // factory, then the call adapter factory. If one provider throws, the later ones are never
    // asked and no Retrofit is built.
    return provideRetrofit(httpClientProvider.get(), converterFactoryProvider.get(), callAdapterFactoryProvider.get());
  }

  public static RetrofitModule_ProvideRetrofitFactory create(Provider<OkHttpClient> httpClientProvider, Provider<Converter.Factory> converterFactoryProvider, Provider<CallAdapter.Factory> callAdapterFactoryProvider) {
    return new RetrofitModule_ProvideRetrofitFactory(httpClientProvider, converterFactoryProvider, callAdapterFactoryProvider);
  }

  /**
   * Static form for generated code that already holds all three inputs; a null Retrofit from the
   * module throws NullPointerException.
   */
  public static Retrofit provideRetrofit(OkHttpClient httpClient, Converter.Factory converterFactory, CallAdapter.Factory callAdapterFactory) {
    return Preconditions.checkNotNullFromProvides(RetrofitModule.provideRetrofit(httpClient, converterFactory, callAdapterFactory));
  }
}
