/*
 * A hand-written container that builds the in-app URL screen's view model from the app's
 * dependencies, the fragment holder and the url. The view model is created lazily on the first
 * provideInAppUrlViewModel call and is then returned on every later call. When it is built, it is
 * also added to the component's MainDisposable, so disposing the component disposes the view
 * model.
 */
package tv.powr.customLink.di

import co.cytero.core.util.FragmentHolder
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.MainDisposable
import io.reactivex.disposables.Disposable
import tv.powr.customLink.viewModel.InAppUrlViewModel

interface InAppUrlComponent : Disposable,
    AddDisposable {

    /*
        exposed dependencies
     */
    fun provideInAppUrlViewModel(): InAppUrlViewModel

    /*
        implementation & factory
     */

    class Default private constructor(
        private val dependency: InAppUrlDependency,
        private val fragmentHolder: FragmentHolder,
        // parameters
        private val url: String,
        // disposable
        private val disposable: MainDisposable = MainDisposable()
    ) : InAppUrlComponent,
        Disposable by disposable,
        AddDisposable by disposable {

        companion object Factory {

            fun create(
                dependency: InAppUrlDependency,
                fragmentHolder: FragmentHolder,
                url: String
            ): InAppUrlComponent =
                Default(
                    dependency,
                    fragmentHolder,
                    url
                )
        }

        /*
            exposed dependencies
         */
        override fun provideInAppUrlViewModel(): InAppUrlViewModel = inAppUrlViewModel

        /*
            internal fields
         */
        private val inAppUrlViewModel: InAppUrlViewModel by lazy {
            // Runs once per component; isVisible comes from fragmentHolder.visibility.
            InAppUrlViewModel(
                customUrl = url,
                screenAnalytics = dependency.screenAnalytics(),
                userIdProvider = dependency.userIdProvider(),
                urlPlaceholdersProcessor = dependency.urlPlaceholdersProcessor(),
                isVisible = fragmentHolder.visibility,
                schedulers = dependency.schedulers()
            ).also(::plusAssign)
        }
    }
}
