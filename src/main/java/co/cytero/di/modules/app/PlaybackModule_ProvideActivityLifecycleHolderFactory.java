/*
 * Supplies the PlaybackActivityLifecycleHolder to Dagger by calling the static
 * PlaybackModule.provideActivityLifecycleHolder method. That method needs no dependencies, so a
 * single shared factory instance can serve every request.
 */
package co.cytero.di.modules.app;

import co.cytero.core.data.playback.data.PlaybackActivityLifecycleHolder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PlaybackModule_ProvideActivityLifecycleHolderFactory implements Factory<PlaybackActivityLifecycleHolder> {
  @Override
  public PlaybackActivityLifecycleHolder get() {
    return provideActivityLifecycleHolder();
  }

  public static PlaybackModule_ProvideActivityLifecycleHolderFactory create() {
    // The nested holder class is initialized on first access, so the shared instance is created
    // lazily and exactly once, with thread safety from JVM class initialization.
    return InstanceHolder.INSTANCE;
  }

  public static PlaybackActivityLifecycleHolder provideActivityLifecycleHolder() {
    // If the module returns null, checkNotNullFromProvides throws a NullPointerException, so get()
    // never yields null.
    return Preconditions.checkNotNullFromProvides(PlaybackModule.provideActivityLifecycleHolder());
  }

  private static final class InstanceHolder {
    private static final PlaybackModule_ProvideActivityLifecycleHolderFactory INSTANCE = new PlaybackModule_ProvideActivityLifecycleHolderFactory();
  }
}
