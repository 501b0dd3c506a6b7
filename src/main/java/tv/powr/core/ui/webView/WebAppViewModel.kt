/*
 * Backs a WebView-hosted web app. On creation it collects the ad configuration flow and, for each
 * config, publishes a Data state holding the web app URL and a WebAppInterface built from device
 * and app details. Billing calls made by the web app through that interface return an
 * AsyncActionRef at once, run in viewModelScope, and later emit an AsyncActionResult carrying the
 * same actionUid on the message flow. The UI reads state, which moves from Loading to Data and can
 * later become Error or Closed.
 */
package tv.powr.core.ui.webView

import android.app.Activity
import android.app.Application
import android.os.Build
import android.webkit.WebSettings
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.encodeToJsonElement
import timber.log.Timber
import tv.powr.core.ApplicationConfig
import tv.powr.core.data.accessibility.AccessibilityService
import tv.powr.core.data.ad.AdConfigProvider
import tv.powr.core.data.billing.model.Product
import tv.powr.core.data.billing.model.ProductType
import tv.powr.core.data.billing.model.Purchase
import tv.powr.core.data.billing.repository.BillingRepository
import tv.powr.core.data.platform.Platform
import tv.powr.core.data.webApp.WebAppUrlProvider
import tv.powr.core.data.webApp.model.AppInfo
import tv.powr.core.data.webApp.model.AsyncActionRef
import tv.powr.core.data.webApp.model.AsyncActionResult
import tv.powr.core.data.webApp.model.AsyncActionType
import tv.powr.core.data.webApp.model.DeviceInfo
import tv.powr.core.data.webResource.response.Response
import tv.powr.core.data.webResource.response.toResponse
import tv.powr.core.ui.webView.webapp.androidNative.WebAppInterface
import tv.powr.core.utils.screenSize

/**
 * The Activity is assisted rather than injected because it is only known at runtime, and the
 * purchase flow needs it.
 */
@HiltViewModel(assistedFactory = WebAppViewModel.DetailViewModelFactory::class)
class WebAppViewModel @AssistedInject constructor(
    internal val application: Application,
    @Assisted private val activity: Activity,
    private val adConfigProvider: AdConfigProvider,
    internal val webAppUrlProvider: WebAppUrlProvider,
    internal val applicationConfig: ApplicationConfig,
    internal val platform: Platform,
    internal val billingRepository: BillingRepository,
    internal val accessibilityService: AccessibilityService,
    internal val json: Json,
) : ViewModel(), WebAppInterface.WebAppAndroidBinding {

    /**
     * Stays Loading until the first ad config arrives; each later config replaces Data with a new
     * WebAppInterface.
     */
    internal val stateEmitter: MutableStateFlow<State> = MutableStateFlow(State.Loading)
    val state: StateFlow<State> get() = stateEmitter

    /**
     * Created with no replay and no buffer, so a result emitted while nothing collects is lost
     * rather than held.
     */
    internal val asyncActionResultEmitter: MutableSharedFlow<AsyncActionResult> = MutableSharedFlow()
    /**
     * Collectors pair each result with its request by comparing actionUid with the one returned
     * from the binding call.
     */
    val message: MutableSharedFlow<AsyncActionResult> get() = asyncActionResultEmitter

    init {
        // Collection is cancelled with viewModelScope. flowOn(Dispatchers.IO) moves only the
        // upstream ad-config work off the main thread; the collect block runs on the scope's
        // dispatcher.
        viewModelScope.launch {
            adConfigProvider.provideAdConfig()
                .flowOn(Dispatchers.IO)
                .collect { adConfig ->
                    val screenSize = application.screenSize
                    // The version reported to the web app joins two values, so versionName "1.2"
                    // and webAppVersion "5" give "1.2-5".
                    stateEmitter.emit(
                        State.Data(
                            url = webAppUrlProvider.webAppUrl(), webAppInterface = WebAppInterface(
                                adConfig,
                                platform, DeviceInfo(
                                    Build.BRAND,
                                    Build.MODEL,
                                    Build.VERSION.RELEASE,
                                    WebSettings.getDefaultUserAgent(application) ?: "",
                                    screenSize.width,
                                    screenSize.height,
                                ), AppInfo(
                                    applicationConfig.applicationId,
                                    "${applicationConfig.versionName}-${applicationConfig.webAppVersion}",
                                    billingRepository.isEnabled,
                                    false
                                ), this@WebAppViewModel, accessibilityService
                            )
                        ).also {
                            // also logs the built state and passes the same object on to emit.
                            Timber.tag("WebAppInfo").d(it.toString())
                        }
                    )
                }
        }
    }

    /**
     * Unlike onClose, this is not part of the web app binding and is called from the Android side.
     */
    fun onError() {
        viewModelScope.launch { stateEmitter.emit(State.Error) }
    }

    /**
     * Invoked by the web app through the binding to ask the UI to close.
     */
    override fun onClose() {
        viewModelScope.launch { stateEmitter.emit(State.Closed) }
    }

    /**
     * Returns before the purchase finishes. The caller gets only the ref, and the outcome arrives
     * later on message under the same actionUid with action BillingPurchase.
     */
    override fun purchase(bundleId: String, type: String): AsyncActionRef  {
        val actionRef = AsyncActionRef(
            actionUid = UUID.randomUUID().toString(),
            action = AsyncActionType.BillingPurchase
        )
        viewModelScope.launch {
           // The type string is mapped through ProductType.toProductType before the repository
           // call. The repository result is converted with toResponse and encoded as JSON for the
           // web app.
           billingRepository.purchase(activity = activity, productId = bundleId, productType = ProductType.toProductType(type)!!).also {
            asyncActionResultEmitter.emit(
                AsyncActionResult(actionRef.actionUid, actionRef.action, json.encodeToJsonElement<Response<Purchase>>(it.toResponse())))
           }
        }
        return actionRef
    }

    /**
     * Same request/response pattern as purchase, but the result is the list of products for the
     * given IDs, encoded as Response<List<Product>>.
     */
    override fun getPrices(bundleIds: List<String>, type: String): AsyncActionRef  {
        val actionRef = AsyncActionRef(
            actionUid = UUID.randomUUID().toString(),
            action = AsyncActionType.BillingGetPrices
        )
        viewModelScope.launch {
            billingRepository.getProducts(productType = ProductType.toProductType(type)!!, productIds = bundleIds).also {
            asyncActionResultEmitter.emit(
                AsyncActionResult(actionRef.actionUid, actionRef.action, json.encodeToJsonElement<Response<List<Product>>>(it.toResponse())))
           }
        }
        return actionRef
    }

    /**
     * A consumable purchase token is consumed and any other token is acknowledged. Either way, the
     * boolean outcome is sent back as Response<Boolean>.
     */
    override fun confirmPurchase(token: String, isConsumable: Boolean): AsyncActionRef  {
        val actionRef = AsyncActionRef(
            actionUid = UUID.randomUUID().toString(),
            action = AsyncActionType.BillingConfirmPurchase
        )
        viewModelScope.launch {
            // The when expression yields the chosen call's result, so also sees whichever branch
            // ran.
            when (isConsumable) {
                true -> billingRepository.consume(token)
                false -> billingRepository.acknowledge(token)
            }.also {
            asyncActionResultEmitter.emit(
                AsyncActionResult(actionRef.actionUid, actionRef.action, json.encodeToJsonElement<Response<Boolean>>(it.toResponse())))
           }
        }
        return actionRef
    }

    /**
     * States the UI renders. Only Data carries content; the other three are singletons.
     */
    sealed class State {
        data object Loading : State()
        data object Error : State()
        data object Closed : State()
        data class Data(val url: String, val webAppInterface: WebAppInterface) : State()
    }

    /**
     * Hilt uses this to build the ViewModel with the Activity passed to create.
     */
    @AssistedFactory
    fun interface DetailViewModelFactory {
        fun create(activity: Activity): WebAppViewModel
    }

}
