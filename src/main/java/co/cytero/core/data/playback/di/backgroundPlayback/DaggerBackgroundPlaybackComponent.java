/*
 * Implements the background playback component by keeping the five values passed to its factory
 * and answering each accessor from them. The queue controller, local playback controller, pending
 * intent and parent disposable come straight from fields. The service starter, lifecycle holder,
 * background settings provider and schedulers are fetched from the BackgroundPlaybackDependencies
 * object on every call, and a null result is rejected through Dagger's checkNotNullFromComponent.
 * Instances are made only through factory(), whose create method checks its arguments before
 * calling the private constructor.
 */
package co.cytero.core.data.playback.di.backgroundPlayback;

import android.app.PendingIntent;

import co.cytero.common.schedulers.SchedulersSet;
import co.cytero.core.data.playback.LocalPlaybackController;
import co.cytero.core.data.playback.PlaybackBackgroundSettingsProvider;
import co.cytero.core.data.playback.PlaybackQueueController;
import co.cytero.core.data.playback.di.dependencies.BackgroundPlaybackDependencies;
import co.cytero.core.platform.BackgroundServiceStarter;
import co.cytero.core.ui.ProcessLifecycleHolder;
import co.cytero.extenstions.rx2.AddDisposable;

import dagger.internal.Preconditions;

@SuppressWarnings("unused")
public final class DaggerBackgroundPlaybackComponent implements BackgroundPlaybackComponent {
  /**
   * Nothing from this object is cached here, so each of the four forwarding accessors asks it
   * again on every call.
   */
  private final BackgroundPlaybackDependencies backgroundPlaybackDependencies;

  private final PlaybackQueueController playbackQueueController;

  private final LocalPlaybackController localPlaybackController;

  /**
   * Stored as given, because the factory does not null-check it, so this accessor can return null.
   */
  private final PendingIntent intentForBackgroundPlayback;

  private final AddDisposable parentDisposable;

  private DaggerBackgroundPlaybackComponent(
      BackgroundPlaybackDependencies backgroundPlaybackDependenciesParam,
      LocalPlaybackController localPlaybackControllerParam,
      PendingIntent intentForBackgroundPlaybackParam,
      AddDisposable parentDisposableParam,
      PlaybackQueueController playbackQueueControllerParam) {
    this.playbackQueueController = playbackQueueControllerParam;
    this.backgroundPlaybackDependencies = backgroundPlaybackDependenciesParam;
    this.localPlaybackController = localPlaybackControllerParam;
    this.intentForBackgroundPlayback = intentForBackgroundPlaybackParam;
    this.parentDisposable = parentDisposableParam;
  }

  public static BackgroundPlaybackComponent.Factory factory() {
    return new Factory();
  }

  @Override
  public PlaybackQueueController playbackQueueController() {
    return playbackQueueController;
  }

  @Override
  public BackgroundServiceStarter backgroundServiceStarter() {
    // Throws NullPointerException if the dependencies object returns null, so a caller never
    // receives null from this accessor.
    return Preconditions.checkNotNullFromComponent(backgroundPlaybackDependencies.provideBackgroundServiceStarter());
  }

  @Override
  public ProcessLifecycleHolder processLifeCycleHolder() {
    return Preconditions.checkNotNullFromComponent(backgroundPlaybackDependencies.provideProcessLifecycleHolder());
  }

  @Override
  public PlaybackBackgroundSettingsProvider playbackBackgroundSettingsProvider() {
    return Preconditions.checkNotNullFromComponent(backgroundPlaybackDependencies.providePlaybackBackgroundSettingsProvider());
  }

  @Override
  public SchedulersSet schedulers() {
    return Preconditions.checkNotNullFromComponent(backgroundPlaybackDependencies.provideSchedulersSet());
  }

  @Override
  public LocalPlaybackController localPlaybackController() {
    return localPlaybackController;
  }

  @Override
  public PendingIntent intentForBackgroundPlayback() {
    return intentForBackgroundPlayback;
  }

  @Override
  public AddDisposable parentDisposable() {
    return parentDisposable;
  }

  private static final class Factory implements BackgroundPlaybackComponent.Factory {
    @Override
    public BackgroundPlaybackComponent create(BackgroundPlaybackDependencies backgroundPlaybackDependencies, LocalPlaybackController localPlaybackController, android.app.PendingIntent intentForBackgroundPlayback, AddDisposable parentDisposable, PlaybackQueueController playbackQueueController) {
      // Every argument except the pending intent is checked. A null intent passes through, while
      // any other null throws NullPointerException before construction, and each call builds a new
      // component.
      Preconditions.checkNotNull(backgroundPlaybackDependencies);
      Preconditions.checkNotNull(localPlaybackController);
      Preconditions.checkNotNull(parentDisposable);
      Preconditions.checkNotNull(playbackQueueController);
      return new DaggerBackgroundPlaybackComponent(backgroundPlaybackDependencies, localPlaybackController, intentForBackgroundPlayback, parentDisposable, playbackQueueController);
    }
  }
}
