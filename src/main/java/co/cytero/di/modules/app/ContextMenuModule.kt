/*
 * Wires the context menu. TaskScheduler is built on the global disposable, and
 * RemoveFromContinueWatchingService combines it with the history progress repository. MenuRouter
 * brings together sharing, watch later, session, permissions, history, continue-watching removal
 * and downloads. MenuController is bound to that same MenuRouter, so both types resolve to one
 * singleton.
 */
package co.cytero.di.modules.app

import android.content.Context

import co.cytero.core.data.PermissionsProvider
import co.cytero.core.data.auth.SessionTypeSource
import co.cytero.core.data.continuewatching.RemoveFromContinueWatchingService
import co.cytero.core.data.platform.StringResources
import co.cytero.core.data.video.ShareUrlProvider
import co.cytero.core.data.watchlater.WatchLaterSource
import co.cytero.extenstions.rx2.GlobalDisposable
import co.cytero.extenstions.rx2.newChildDisposable
import co.cytero.videoapp.repositories.progress.IHistoryProgressRepository
import co.cytero.videoapp.ui.viewmodel.contextmenu.ContextMenuShareUrl
import co.cytero.videoapp.ui.viewmodel.contextmenu.MenuRouter
import co.cytero.videoapp.ui.viewmodel.contextmenu.viewmodels.api.MenuController
import co.cytero.videoapp.ui.viewmodel.worker.TaskScheduler
import co.cytero.videoapp.util.ApplicationSettings

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import kotlin.jvm.JvmStatic

import tv.powr.downloads.domail.DownloadService
import tv.powr.downloads.ui.contextMenu.ContextMenuDownloadManager

@Module
object ContextMenuModule {

    @Provides
    @Singleton
    @JvmStatic
    fun provideTaskManager(
        globalDisposable: GlobalDisposable,
    ): TaskScheduler = TaskScheduler.Impl(globalDisposable)

    /**
     * Named arguments map taskScheduler onto the Impl's taskManager parameter. The global
     * disposable is passed as is, not as a child.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideRemoveFromContinueWatchingService(
        historyProgressRepository: IHistoryProgressRepository,
        taskScheduler: TaskScheduler,
        globalDisposable: GlobalDisposable,
    ): RemoveFromContinueWatchingService = RemoveFromContinueWatchingService.Impl(
        historyProgressRepository = historyProgressRepository,
        taskManager = taskScheduler,
        globalDisposable = globalDisposable,
    )

    /**
     * The router gets its own disposable from newChildDisposable instead of the global one, made
     * once because the router is a singleton. ContextMenuShareUrl.Impl is built inline, so it is
     * not a graph binding. Arguments are positional, and downloadService comes before
     * contextMenuDownloadManager, which is the reverse of the parameter order; they must follow
     * the Impl constructor's order.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideMenuRouter(
        context: Context,
        globalDisposable: GlobalDisposable,
        shareUrlProvider: ShareUrlProvider,
        stringResources: StringResources,
        watchLaterSource: WatchLaterSource,
        sessionSource: SessionTypeSource,
        permissionsProvider: PermissionsProvider,
        applicationSettings: ApplicationSettings,
        historyProgress: IHistoryProgressRepository,
        removeFromContinueWatchingService: RemoveFromContinueWatchingService,
        contextMenuDownloadManager: ContextMenuDownloadManager,
        downloadService: DownloadService,
    ): MenuRouter = MenuRouter.Impl(
        context,
        globalDisposable.newChildDisposable(),
        ContextMenuShareUrl.Impl(shareUrlProvider),
        watchLaterSource,
        sessionSource,
        permissionsProvider,
        stringResources,
        applicationSettings,
        historyProgress,
        removeFromContinueWatchingService,
        downloadService,
        contextMenuDownloadManager,
    )

    /**
     * Returns the router itself, so MenuController and MenuRouter consumers share one object and
     * one disposable.
     */
    @Provides
    @Singleton
    @JvmStatic
    fun provideMenuController(
        menuRouter: MenuRouter
    ): MenuController = menuRouter
}
