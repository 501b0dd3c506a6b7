/*
 * Turns the application initializer's state stream into splash-screen navigation. When
 * initialization succeeds, the categories load and a consent-status check run together, and the
 * categories result replaces that Success. The surviving Success or Error then chooses between
 * showing an error, opening the consent screen or opening the main screen. InProgress states are
 * dropped and repeats suppressed, and each switchMap cancels its previous inner stream when a new
 * value arrives. The single subscription is built in init and handed to plusAssign.
 */
package co.cytero.tvapp.ui.viewmodel.splash

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.api.model.isDidomiEnabled
import co.cytero.core.data.ApplicationInitializer
import co.cytero.core.data.ConsumerProvider
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.core.util.DPLog
import co.cytero.extenstions.rx2.subscribeNoErrors
import io.didomi.sdk.Didomi
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import java.net.UnknownHostException
import retrofit2.HttpException
import tv.powr.koptional.Optional
import tv.powr.privacy.didomi.DidomiProvider
import tv.powr.privacy.ketch.domain.KetchConsentService

interface SplashViewModel : Disposable {
    class Impl(
        applicationInitializer: ApplicationInitializer,
        private val view: SplashView,
        private val schedulers: SchedulersSet,
        private val categoryLoader: CategoriesLabLoader,
        private val didomiProvider: DidomiProvider,
        private val ketchService: KetchConsentService,
        private val consumerProvider: ConsumerProvider,
    ) : BaseViewModel(), SplashViewModel {

        init {
            val subscription = applicationInitializer
                .state
                .switchMap {
                    // A Success from the initializer is not final. It is replaced by the
                    // categories result, so a failed category load turns it into an Error before
                    // navigation is chosen.
                    if (it is ApplicationInitializer.State.Success)
                        // The categories result decides the state; the consent check only has to complete
                        Observable.zip(
                            loadCategories(),
                            checkKetchPrivacyConsent(),
                        ) { categories, _ -> categories }
                    else
                        Observable.just(it)
                }
                .filter { it !is ApplicationInitializer.State.InProgress }
                .distinctUntilChanged()
                .switchMap { observeNavigation(it) }
                .observeOn(schedulers.main)
                .subscribeNoErrors {
                    when (it) {
                        is SplashAction.OpenApp -> view.showMainScreen()
                        is SplashAction.OpenDidomi -> view.showDidomiConsent()
                        is SplashAction.ShowError -> view.showError(it.resId)
                    }
                }
            plusAssign(subscription)
        }

        private fun observeNavigation(initializerState: ApplicationInitializer.State) : Observable<SplashAction> {
            return if (initializerState is ApplicationInitializer.State.Error)
                Observable.just(SplashAction.ShowError(initializerState.messageId))
            else
                observeDidomiState().map { didomiOptional ->
                    if (didomiOptional.toNullable()?.shouldConsentBeCollected() == true) {
                        SplashAction.OpenDidomi
                    } else {
                        SplashAction.OpenApp
                    }
                }
        }

        private fun observeDidomiState(): Observable<Optional<Didomi>> = didomiProvider
            .provideDidomi()
            .flatMapObservable { didomiOptional ->
                if (didomiOptional.toNullable() == null) {
                    // Without Didomi there is no consent screen to wait for, so a single value is
                    // emitted and the stream completes.
                    Observable.just(didomiOptional)
                } else {
                    // Re-emit each time the consent screen gets hidden
                    view
                        .consentVisibilityChanges()
                        .filter { !it }
                        .map { didomiOptional }
                        .startWith(didomiOptional)
                }
            }

        private fun loadCategories(): Observable<ApplicationInitializer.State> = categoryLoader
            .loadData()
            .map<ApplicationInitializer.State> { ApplicationInitializer.State.Success }
            .onErrorReturn { throwable ->
                DPLog.w("Failed to load categories", throwable)
                // HTTP failures become ServerError, unresolved hosts become Network, and anything
                // else becomes Generic. The error is consumed here, so the zip still emits a
                // state.
                when (throwable) {
                    is HttpException -> ApplicationInitializer.State.Error.ServerError
                    is UnknownHostException -> ApplicationInitializer.State.Error.Network
                    else -> ApplicationInitializer.State.Error.Generic
                }
            }

        /**
         * The consent check never decides the outcome. When Didomi is enabled for the consumer, it
         * completes at once. Otherwise it waits for the Ketch consent status. Any error is turned
         * into Success, so a failed lookup never blocks the splash.
         */
        private fun checkKetchPrivacyConsent(): Observable<ApplicationInitializer.State> {
            return consumerProvider.getConsumer()
                .flatMapObservable { consumer ->
                    if (consumer.isDidomiEnabled()) {
                        Observable.just(Unit)
                    } else {
                        ketchService.getConsentStatus().toObservable()
                    }
                }
                .map<ApplicationInitializer.State> { ApplicationInitializer.State.Success }
                .onErrorReturnItem(ApplicationInitializer.State.Success)
        }
    }
}
