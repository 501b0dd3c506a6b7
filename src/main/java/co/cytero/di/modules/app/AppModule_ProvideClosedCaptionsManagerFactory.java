/*
 * Builds a ClosedCaptionsManager through AppModule.provideClosedCaptionsManager, which takes no
 * arguments, so the factory has no fields.
 */
package co.cytero.di.modules.app;

import co.cytero.videoapp.playback.closedcaptions.ClosedCaptionsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies ClosedCaptionsManager through AppModule.provideClosedCaptionsManager. It caches nothing; scoping comes from the component.
 */
public final class AppModule_ProvideClosedCaptionsManagerFactory implements Factory<ClosedCaptionsManager> {
  @Override
  public ClosedCaptionsManager get() {
    return provideClosedCaptionsManager();
  }

  public static AppModule_ProvideClosedCaptionsManagerFactory create() {
    // All callers share one factory instance; because it has no state, sharing does not change
    // what get returns.
    return InstanceHolder.INSTANCE;
  }

  public static ClosedCaptionsManager provideClosedCaptionsManager() {
    return Preconditions.checkNotNullFromProvides(AppModule.provideClosedCaptionsManager());
  }

  /**
   * The holder defers creating INSTANCE until create first touches it, and the JVM initializes the
   * class only once.
   */
  private static final class InstanceHolder {
    private static final AppModule_ProvideClosedCaptionsManagerFactory INSTANCE = new AppModule_ProvideClosedCaptionsManagerFactory();
  }
}
