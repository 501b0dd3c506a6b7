/*
 * Wires one live schedule screen. Default holds the asset id, the label and the visibility stream.
 * On first use it builds a LiveScheduleModule from the supplied dependencies and hands out the
 * module's view model. The component is itself a Disposable: everything added through plusAssign,
 * including each returned view model, is held in one MainDisposable and disposed with it.
 */
package tv.powr.liveschedule.di

import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.MainDisposable
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import tv.powr.liveschedule.ui.viewmodel.LiveScheduleViewModel

interface LiveScheduleComponent : Disposable, AddDisposable {
    fun provideLiveScheduleViewModel(): LiveScheduleViewModel

    /**
     * The constructor is private, so instances come only from Factory.create, which always leaves
     * disposables at its default of a fresh MainDisposable.
     */
    class Default private constructor(
        private val dependencies: LiveScheduleDependencies,
        private val assetId: String,
        private val label: String,
        private val isVisible: Observable<Boolean>,
        private val disposables: MainDisposable = MainDisposable()
    ) : LiveScheduleComponent {
        /**
         * Built on the first provideLiveScheduleViewModel call, so no dependency getter runs
         * before then. Each getter runs once per component, and later calls reuse this one module.
         */
        private val liveScheduleModule: LiveScheduleModule by lazy {
            LiveScheduleModule(
                appContext = dependencies.appContext(),
                retrofit = dependencies.retrofit(),
                cacheRepository = dependencies.cacheRepository(),
                schedulers = dependencies.schedulers(),
                pipelines = dependencies.pipelines(),
                applicationSettings = dependencies.appSettings(),
                appLiveScheduleDataSource = dependencies.appLiveScheduleDataSource(),
                menuRouter = dependencies.menuRouter(),
                screenAnalytics = dependencies.screenAnalytics(),
                isVisible = this@Default.isVisible
            )
        }

        override fun provideLiveScheduleViewModel(): LiveScheduleViewModel {
            val liveScheduleViewModel =
                liveScheduleModule.provideLiveScheduleViewModel(assetId, label)
            // Registers the view model so that disposing the component disposes it too. Because
            // the module caches its view model, a repeat call returns the same instance and adds
            // it again.
            this += liveScheduleViewModel
            return liveScheduleViewModel
        }

        override fun dispose() {
            disposables.dispose()
        }

        override fun isDisposed(): Boolean {
            return disposables.isDisposed()
        }

        override fun plusAssign(d: Disposable) {
            disposables.plusAssign(d)
        }

        companion object Factory {
            fun create(
                dependencies: LiveScheduleDependencies,
                assetId: String,
                label: String,
                isVisible: Observable<Boolean>
            ): LiveScheduleComponent {
                return Default(
                    dependencies,
                    assetId,
                    label,
                    isVisible
                )
            }
        }
    }
}
