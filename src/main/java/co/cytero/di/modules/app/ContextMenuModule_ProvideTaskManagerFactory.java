/*
 * Obtains a TaskScheduler from ContextMenuModule.provideTaskManager, whose only input is the
 * GlobalDisposable; the produced type is TaskScheduler even though the method is named
 * provideTaskManager.
 */
package co.cytero.di.modules.app;

import co.cytero.extenstions.rx2.GlobalDisposable;
import co.cytero.videoapp.ui.viewmodel.worker.TaskScheduler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies TaskScheduler through ContextMenuModule.provideTaskManager. It caches nothing; scoping comes from the component.
 */
public final class ContextMenuModule_ProvideTaskManagerFactory implements Factory<TaskScheduler> {
  private final Provider<GlobalDisposable> globalDisposableProvider;

  /**
   * Stores the disposable provider for later; nothing is resolved here.
   */
  public ContextMenuModule_ProvideTaskManagerFactory(Provider<GlobalDisposable> globalDisposableProvider) {
    this.globalDisposableProvider = globalDisposableProvider;
  }

  @Override
  public TaskScheduler get() {
    // Runs a fresh lookup and module call on every invocation.
    return provideTaskManager(globalDisposableProvider.get());
  }

  public static ContextMenuModule_ProvideTaskManagerFactory create(Provider<GlobalDisposable> globalDisposableProvider) {
    return new ContextMenuModule_ProvideTaskManagerFactory(globalDisposableProvider);
  }

  public static TaskScheduler provideTaskManager(GlobalDisposable globalDisposable) {
    // A null from provideTaskManager becomes a NullPointerException.
    return Preconditions.checkNotNullFromProvides(ContextMenuModule.provideTaskManager(globalDisposable));
  }
}
