/*
 * Builds the mute feature's view models, plus the service and sources behind them, from one
 * MuteDependencies bundle. The service, both sources and the confirmation factory are created
 * lazily, once per Impl. Every view model this factory makes then shares them, so MuteViewModel
 * and UnmuteViewModel work against the same mute state. Reading muteService first touches
 * muteSource and muteProgressSource, which forces both into existence.
 */
package co.cytero.videoapp.ui.viewmodel.mute.user

import co.cytero.core.data.auth.SessionTypeSource
import co.cytero.core.ui.viewmodel.Dialog
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.newChildDisposable
import co.cytero.videoapp.ui.viewmodel.mute.di.MuteDependencies
import co.cytero.videoapp.ui.viewmodel.mute.user.mute.Mute
import co.cytero.videoapp.ui.viewmodel.mute.user.mute.MuteViewModel
import co.cytero.videoapp.ui.viewmodel.mute.user.mute.confirmation.MuteConfirmationViewModel
import co.cytero.videoapp.ui.viewmodel.mute.user.unmute.Unmute
import co.cytero.videoapp.ui.viewmodel.mute.user.unmute.UnmuteViewModel
import tv.powr.mute.api.MuteApi
import tv.powr.mute.api.MuteApiService
import tv.powr.mute.service.MuteService
import tv.powr.mute.service.MuteServiceImpl
import tv.powr.mute.source.MuteProgressSource
import tv.powr.mute.source.MuteSource

interface MuteFactory {
    fun createMute(view: Mute.View): Mute.ViewModel
    fun createUnmute(view: Unmute.View): Unmute.ViewModel

    val muteService: MuteService
    val muteSource: MuteSource
    val muteProgressSource: MuteProgressSource

    /**
     * The supplied disposable is used only to derive a child disposable for the progress source,
     * which ties that source's lifetime to the caller's.
     */
    class Impl(
        private val dependencies: MuteDependencies,
        disposable: AddDisposable,
        private val dialogFactory: Dialog.Factory
    ) : MuteFactory {
        /**
         * The session manager is cast to SessionTypeSource here and in muteSource; if the provided
         * manager does not implement it, first access throws ClassCastException.
         */
        override val muteService by lazy {
            MuteServiceImpl(
                muteSource,
                muteProgressSource,
                dependencies.provideSessionManager() as SessionTypeSource
            )
        }

        /**
         * Wraps a Retrofit-created MuteApi in MuteApiService.Impl, together with the pipelines and
         * the app's microsite setting, and pairs it with the session type source.
         */
        override val muteSource by lazy {
            MuteSource.Impl(
                MuteApiService.Impl(
                    dependencies
                        .provideRetrofit()
                        .create(MuteApi::class.java),
                    dependencies.providePipelines(),
                    dependencies.provideAppSettings().microsite
                ), dependencies.provideSessionManager() as SessionTypeSource
            )
        }

        override val muteProgressSource by lazy {
            MuteProgressSource.Impl(disposable.newChildDisposable())
        }

        private val muteConfirmationFactory by lazy {
            MuteConfirmationViewModel.Factory(
                dialogFactory,
                dependencies.provideStringResources()
            )
        }

        /**
         * Each call returns a new view model bound to the given view, while the service, source
         * and confirmation factory are the shared lazy instances.
         */
        override fun createMute(view: Mute.View): Mute.ViewModel =
            MuteViewModel(
                view = view,
                confirmationFactory = muteConfirmationFactory,
                muteService = muteService,
                sessionManager = dependencies.provideSessionManager(),
                muteSource = muteSource,
                stringResources = dependencies.provideStringResources(),
                schedulers = dependencies.provideSchedulersSet()
            )

        override fun createUnmute(view: Unmute.View): Unmute.ViewModel =
            UnmuteViewModel(
                view,
                muteService,
                dependencies.provideStringResources(),
                dependencies.provideSchedulersSet()
            )
    }
}
