/*
 * Launch screen whose onInit builds SplashViewModel.Impl from services taken off the app component
 * and returns it to BaseActivity as the screen's Disposable.
 */
package co.cytero.tvapp.ui.activity

import co.cytero.core.util.ActivityHolder
import co.cytero.di.AppComponent
import co.cytero.tvapp.ui.activity.base.BaseActivity
import co.cytero.tvapp.ui.viewmodel.splash.CategoriesLabLoader
import co.cytero.tvapp.ui.viewmodel.splash.SplashView
import co.cytero.tvapp.ui.viewmodel.splash.SplashViewModel
import co.cytero.videoapp.R
import io.reactivex.disposables.Disposable

class SplashActivity : BaseActivity(R.layout.tv_fragment_splash_screen) {
    override fun onInit(activityHolder: ActivityHolder, component: AppComponent): Disposable {
        return SplashViewModel.Impl(
            applicationInitializer = component.provideApplicationInitializer(),
            view = SplashView.Impl(this),
            schedulers = component.provideSchedulersSet(),
            categoryLoader = CategoriesLabLoader.Impl(component::categoriesLab),
            didomiProvider = component.provideDidomiProvider(),
            ketchService = component.ketchService(),
            consumerProvider = component.providerConsumerProvider()
        )
    }
}
