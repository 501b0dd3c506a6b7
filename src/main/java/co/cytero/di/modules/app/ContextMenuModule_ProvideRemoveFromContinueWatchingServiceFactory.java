/*
 * Builds the RemoveFromContinueWatchingService from the history-progress repository, a
 * TaskScheduler and the GlobalDisposable through
 * ContextMenuModule.provideRemoveFromContinueWatchingService. Its TaskScheduler input is the type
 * ContextMenuModule_ProvideTaskManagerFactory produces. Its output is one of the twelve inputs of
 * the MenuRouter factory.
 */
package co.cytero.di.modules.app;

import co.cytero.core.data.continuewatching.RemoveFromContinueWatchingService;
import co.cytero.extenstions.rx2.GlobalDisposable;
import co.cytero.videoapp.repositories.progress.IHistoryProgressRepository;
import co.cytero.videoapp.ui.viewmodel.worker.TaskScheduler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies RemoveFromContinueWatchingService through ContextMenuModule.provideRemoveFromContinueWatchingService. It caches nothing; scoping comes from the component.
 */
public final class ContextMenuModule_ProvideRemoveFromContinueWatchingServiceFactory implements Factory<RemoveFromContinueWatchingService> {
  private final Provider<IHistoryProgressRepository> historyProgressRepositoryProvider;

  /**
   * Both this scheduler and the service itself take a GlobalDisposable, so with a scoped binding
   * they share one instance.
   */
  private final Provider<TaskScheduler> taskSchedulerProvider;

  private final Provider<GlobalDisposable> globalDisposableProvider;

  /**
   * Holds the providers only; no repository, scheduler or disposable is created at construction.
   */
  public ContextMenuModule_ProvideRemoveFromContinueWatchingServiceFactory(Provider<IHistoryProgressRepository> historyProgressRepositoryProvider, Provider<TaskScheduler> taskSchedulerProvider, Provider<GlobalDisposable> globalDisposableProvider) {
    this.historyProgressRepositoryProvider = historyProgressRepositoryProvider;
    this.taskSchedulerProvider = taskSchedulerProvider;
    this.globalDisposableProvider = globalDisposableProvider;
  }

  @Override
  public RemoveFromContinueWatchingService get() {
    // Resolves the repository, then the scheduler, then the disposable; the TaskScheduler provider
    // may itself ask for the GlobalDisposable before the third lookup here.
    return provideRemoveFromContinueWatchingService(historyProgressRepositoryProvider.get(), taskSchedulerProvider.get(), globalDisposableProvider.get());
  }

  public static ContextMenuModule_ProvideRemoveFromContinueWatchingServiceFactory create(Provider<IHistoryProgressRepository> historyProgressRepositoryProvider, Provider<TaskScheduler> taskSchedulerProvider, Provider<GlobalDisposable> globalDisposableProvider) {
    return new ContextMenuModule_ProvideRemoveFromContinueWatchingServiceFactory(historyProgressRepositoryProvider, taskSchedulerProvider, globalDisposableProvider);
  }

  public static RemoveFromContinueWatchingService provideRemoveFromContinueWatchingService(IHistoryProgressRepository historyProgressRepository, TaskScheduler taskScheduler, GlobalDisposable globalDisposable) {
    // Lets a caller with ready instances skip the providers; a null module result throws
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(ContextMenuModule.provideRemoveFromContinueWatchingService(historyProgressRepository, taskScheduler, globalDisposable));
  }
}
