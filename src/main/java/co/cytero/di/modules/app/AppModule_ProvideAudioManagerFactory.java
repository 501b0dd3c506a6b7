/*
 * Builds an AudioManager from a Context. The Context provider is read on each get, and the value
 * is passed through the static provideAudioManager to AppModule.provideAudioManager.
 */
package co.cytero.di.modules.app;

import android.content.Context;
import android.media.AudioManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies AudioManager through AppModule.provideAudioManager. It caches nothing; scoping comes from the component.
 */
public final class AppModule_ProvideAudioManagerFactory implements Factory<AudioManager> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideAudioManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AudioManager get() {
    return provideAudioManager(contextProvider.get());
  }

  public static AppModule_ProvideAudioManagerFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideAudioManagerFactory(contextProvider);
  }

  public static AudioManager provideAudioManager(Context context) {
    // AudioManager is one of the four inputs of the ads manager factory in this package. A null
    // result throws a NullPointerException at this point.
    return Preconditions.checkNotNullFromProvides(AppModule.provideAudioManager(context));
  }
}
