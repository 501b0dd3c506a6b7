/*
 * Builds the settings screen's menu from subscription bundles, the current consumer and a Ketch
 * config, and turns menu selections into one-shot events or background work. A menu rebuild runs
 * once at start and again each time prepareMenu fires: from refresh, after a successful logout, or
 * when a purchase sync ends. switchMapSingle drops any earlier rebuild still in flight. State goes
 * through a BehaviorSubject, which replays the latest value to new observers. Events go through a
 * PublishSubject, which delivers only to current subscribers. Every subscription is held in one
 * CompositeDisposable that is disposed when the view model is cleared.
 */
package co.cytero.tvapp.ui.settings

import android.content.Context

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import co.cytero.common.data.subscription.ISubscriptionRepository
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.CoreApplication
import co.cytero.core.api.model.isDidomiEnabled
import co.cytero.core.billing.Billing
import co.cytero.core.data.ConsumerProvider
import co.cytero.core.data.network.NetworkResult
import co.cytero.core.util.DPLog
import co.cytero.extenstions.rx2.plusAssign
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.tvapp.domain.auth.AuthInteractorTv
import co.cytero.videoapp.R
import co.cytero.videoapp.data.Session
import co.cytero.videoapp.remote.config.IRemoteConfig
import co.cytero.videoapp.services.purchase.PurchaseService
import co.cytero.videoapp.util.ApplicationSettings

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import tv.powr.koptional.None
import tv.powr.koptional.Some
import tv.powr.koptional.toOptional
import tv.powr.privacy.ketch.domain.KetchProvider

class SettingsViewModel(
    private val remoteConfig: IRemoteConfig,
    private val authInteractor: AuthInteractorTv,
    private val schedulers: SchedulersSet,
    private val subscriptionRepository: ISubscriptionRepository,
    private val purchaseService: PurchaseService,
    private val consumerProvider: ConsumerProvider,
    private val ketchProvider: KetchProvider,
    private val billing: Billing,
    private val appSettings: ApplicationSettings,
    private val disposable: CompositeDisposable = CompositeDisposable()
) : ViewModel() {

    sealed class MenuItem(@StringRes val title: Int) {
        object RestorePurchase : MenuItem(R.string.settings_restore_purchases)
        object TermsOfUse : MenuItem(R.string.terms_of_service)
        object PrivacyPolicy : MenuItem(R.string.setting_privacy)
        object Quality : MenuItem(R.string.quality)
        object YourPrivacyChoices : MenuItem(R.string.menu_privacy)
        object LogIn : MenuItem(R.string.log_in)
        object LogOut : MenuItem(R.string.log_out)
        /**
         * Version appends the version on a second line, so version "1.4.0" renders as the
         * localized label, a newline, then "1.4.0".
         */
        data class Version(val version: String) : MenuItem(R.string.version) {
            override fun title(context: Context): String {
                return "${context.getString(title)}\n$version"
            }
        }

        open fun title(context: Context): String {
            return context.getString(title)
        }
    }

    /**
     * Loading is emitted before the first menu and again while a purchase sync runs. Menu carries
     * the ordered items and the signed-in email, or null for anonymous sessions.
     */
    sealed class State {
        object Loading : State()
        data class Menu(val items: List<MenuItem>, val currentUser: String?) : State()
    }

    sealed class Event {
        object LogIn : Event()
        data class ShowToast(@StringRes val messageId: Int) : Event()
        data class OpenUrl(val url: String) : Event()
        object OpenKetch: Event()
        object OpenQuality: Event()
    }

    val state: Observable<State>
    /**
     * As a BehaviorSubject it keeps the latest state, so a view that resubscribes gets the current
     * menu at once.
     */
    private val stateSubject = BehaviorSubject.create<State>()

    val events: Observable<Event>
    private val eventsSubject = PublishSubject.create<Event>()

    /**
     * Each Unit pushed here triggers a full menu rebuild.
     */
    private val prepareMenu = PublishSubject.create<Unit>()
    /**
     * This is non-null while a purchase sync is pending, which blocks duplicate restores.
     */
    private var outgoingSynchronizePurchaseRequest: Completable? = null

    init {
        state = stateSubject

        events = eventsSubject

        // startWith(Unit) makes the first build run without a refresh call. State.Loading is
        // prepended once, after switchMapSingle, so later rebuilds do not re-emit it. Results are
        // moved to the main scheduler before reaching stateSubject.
        disposable += prepareMenu
            .startWith(Unit)
            .switchMapSingle<State> {
                // zip waits for all three sources. A failed bundles lookup falls back to an empty
                // list, and a failed consumer lookup falls back to None, so either failure still
                // yields a menu. The Ketch lookup is passed through as is.
                Single.zip(
                    subscriptionRepository.bundles.onErrorReturnItem(emptyList()),
                    consumerProvider.getConsumer().map { it.toOptional() }.onErrorReturnItem(None),
                    ketchProvider.provide(),
                    { bundles, consumer, ketchConfig ->
                        createMenu(
                            bundles.isNotEmpty(),
                            // Privacy choices are offered only without Didomi and with a Ketch config
                            consumer.toNullable()?.run {
                                // With no consumer the flag is false, whatever the Ketch config
                                // is.
                                !isDidomiEnabled() && ketchConfig is Some
                            } ?: false
                        )
                    })
            }
            .startWith(State.Loading)
            .observeOn(schedulers.main)
            .subscribeNoErrors(stateSubject::onNext)
    }

    fun refresh() {
        prepareMenu.onNext(Unit)
    }

    /**
     * Version is display-only, so selecting it does nothing.
     */
    fun onMenuItemSelected(action: MenuItem) {
        when (action) {
            MenuItem.LogIn -> login()
            MenuItem.LogOut -> logout()
            MenuItem.PrivacyPolicy -> openPrivacyPolicy()
            MenuItem.Quality -> openQuality()
            MenuItem.RestorePurchase -> restorePurchases()
            MenuItem.TermsOfUse -> openTermOfUse()
            MenuItem.YourPrivacyChoices -> openKetch()
            is MenuItem.Version -> Unit
        }
    }

    private fun login() {
        eventsSubject.onNext(Event.LogIn)
    }

    private fun logout() {
        val completable = authInteractor.logout()
            .observeOn(schedulers.main)
        // On Success the menu is rebuilt so the login item and the shown user reflect the session
        // again. On Error it logs and shows a network toast.
        disposable += completable.subscribeNoErrors {
            when (it) {
                is NetworkResult.Success -> prepareMenu.onNext(Unit)
                is NetworkResult.Error -> {
                    DPLog.e(it.exception)
                    eventsSubject.onNext(Event.ShowToast(R.string.error_network_unavailable))
                }
            }
        }
    }

    private fun restorePurchases() {
        // A second restore while one is pending is ignored, not queued.
        if (outgoingSynchronizePurchaseRequest != null) return

        // doOnTerminate runs on success and on error, so the guard is always cleared and the menu
        // always rebuilt after Loading was shown.
        val completable = purchaseService.synchronizePurchases()
            .observeOn(schedulers.main)
            .doOnSubscribe { stateSubject.onNext(State.Loading) }
            .doOnTerminate {
                outgoingSynchronizePurchaseRequest = null
                prepareMenu.onNext(Unit)
            }
        // The guard is set before the subscription at the end, so a re-entrant call during
        // subscribe already sees it.
        outgoingSynchronizePurchaseRequest = completable

        // Completion maps to the success message and any error maps to the failure message, so
        // this Single never errors and emits exactly one toast.
        val single = completable
            .toSingle { R.string.restore_purchases_complete }
            .onErrorReturn { R.string.restore_purchases_failed }
            .map { messageId -> Event.ShowToast(messageId) }

        disposable += single.subscribeNoErrors(eventsSubject::onNext)
    }

    private fun openPrivacyPolicy() {
        eventsSubject.onNext(Event.OpenUrl(remoteConfig.data.privacyUrl))
    }

    private fun openTermOfUse() {
        eventsSubject.onNext(Event.OpenUrl(remoteConfig.data.termsUrl))
    }

    private fun openQuality() {
        eventsSubject.onNext(Event.OpenQuality)
    }

    private fun openKetch() {
        eventsSubject.onNext(Event.OpenKetch)
    }

    /**
     * Items are built in a fixed order. Example: with bundles, billing and user auth enabled, an
     * anonymous session and no consent, the result is RestorePurchase, TermsOfUse, PrivacyPolicy,
     * Quality, Version, LogIn, and currentUser is null.
     */
    private fun createMenu(hasBundles: Boolean, hasPrivacyConsent: Boolean): State.Menu {
        val session = Session.getInstance()

        val menuItems = ArrayList<MenuItem>()

        if (hasBundles && billing.isEnabled && appSettings.isUserAuthEnabled) {
            menuItems.add(MenuItem.RestorePurchase)
        }
        menuItems.add(MenuItem.TermsOfUse)
        menuItems.add(MenuItem.PrivacyPolicy)
        menuItems.add(MenuItem.Quality)
        menuItems.add(MenuItem.Version(CoreApplication.config.versionName))

        if (hasPrivacyConsent) {
            menuItems.add(MenuItem.YourPrivacyChoices)
        }

        // LogIn and LogOut are mutually exclusive, and both are omitted when user auth is
        // disabled.
        if (appSettings.isUserAuthEnabled) {
            if (session.isAnonymous) {
                menuItems.add(MenuItem.LogIn)
            } else {
                menuItems.add(MenuItem.LogOut)
            }
        }

        val currentUser = if (session.isAnonymous) {
            null
        } else {
            // For a signed-in session this can still be null if userInfo is absent.
            session.userInfo?.email
        }

        return State.Menu(menuItems, currentUser)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing stops the menu pipeline and any pending logout or purchase-sync subscription.
        disposable.dispose()
    }

    /**
     * This factory returns a new SettingsViewModel for any requested class, and the unchecked cast
     * relies on callers asking only for this type. The constructor arguments are reordered to
     * match the view model, and the disposable keeps its default.
     */
    @Suppress("UNCHECKED_CAST")
    class Factory(
        val remoteConfig: IRemoteConfig,
        val authInteractor: AuthInteractorTv,
        val schedulers: SchedulersSet,
        val subscriptionRepository: ISubscriptionRepository,
        val purchaseService: PurchaseService,
        val billing: Billing,
        private val consumerProvider: ConsumerProvider,
        private val ketchProvider: KetchProvider,
        private val appSettings: ApplicationSettings,
    ) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return SettingsViewModel(
                remoteConfig,
                authInteractor,
                schedulers,
                subscriptionRepository,
                purchaseService,
                consumerProvider,
                ketchProvider,
                billing,
                appSettings
            ) as T
        }
    }
}
