/*
 * Renders the settings screen as Leanback list rows built from SettingsViewModel state, and turns
 * view model events into navigation. onCreate injects the dependencies, creates the rows adapter,
 * and forwards clicks on MenuItem objects to the view model. Between onStart and onStop the
 * fragment subscribes to state, showing either a loading toast or the menu rows. It also
 * subscribes to events that start login for a result, add the quality guided step, open the Ketch
 * or web view activities, or show a toast. A successful login result triggers a refresh. Row item
 * adapters are cached by header title and updated through diff callbacks, so repeated states
 * update the existing rows in place.
 */
package co.cytero.tvapp.ui.settings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.viewModels
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.leanback.widget.Row
import co.cytero.common.data.subscription.ISubscriptionRepository
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.analytics.ScreenAnalytics
import co.cytero.core.analytics.core.Screen
import co.cytero.core.billing.Billing
import co.cytero.core.data.ConsumerProvider
import co.cytero.extenstions.rx2.plusAssign
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.tvapp.domain.auth.AuthInteractorTv
import co.cytero.tvapp.presenters.ShadowRowPresenterSelector
import co.cytero.tvapp.ui.WebViewActivity
import co.cytero.tvapp.ui.activity.AuthByCodeActivity
import co.cytero.tvapp.ui.rowSupposrtFragment.ExpandedRowSupportFragment
import co.cytero.videoapp.R
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.remote.config.IRemoteConfig
import co.cytero.videoapp.services.purchase.PurchaseService
import co.cytero.videoapp.util.ApplicationSettings
import io.reactivex.disposables.CompositeDisposable
import java.util.HashMap
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import tv.powr.privacy.ketch.domain.KetchProvider
import tv.powr.privacy.ketch.ui.tv.KetchActivity

class SettingsFragment : ExpandedRowSupportFragment() {

    @Inject
    lateinit var schedulers: SchedulersSet

    @Inject
    lateinit var purchaseService: PurchaseService

    @Inject
    lateinit var remoteConfig: IRemoteConfig

    @Inject
    lateinit var subscriptionRepository: ISubscriptionRepository

    @Inject
    lateinit var appSettings: ApplicationSettings

    @Inject
    lateinit var authInteractor: AuthInteractorTv

    @Inject
    lateinit var screenAnalytics: ScreenAnalytics

    @Inject
    lateinit var billing: Billing

    @Inject
    lateinit var consumerProvider: ConsumerProvider

    @Inject
    lateinit var ketchProvider: KetchProvider

    private val disposable = CompositeDisposable()
    /**
     * The factory reads lateinit fields, so viewModel must not be accessed before inject runs in
     * onCreate. Its first use is in the click listener or in onStart, both of which come after
     * injection.
     */
    private val viewModel by viewModels<SettingsViewModel> {
        SettingsViewModel.Factory(
            remoteConfig,
            authInteractor,
            schedulers,
            subscriptionRepository,
            purchaseService,
            billing,
            consumerProvider,
            ketchProvider,
            appSettings,
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val appComponent = CyteroApplication.getInstance().appComponent
        // This must run before any @Inject field is read, including by the viewModel factory.
        appComponent.inject(this)
        val presenterSelector = ShadowRowPresenterSelector()
        // This nullable field, declared at the bottom of the class, is what setupMenu later
        // updates.
        mRowsAdapter = ArrayObjectAdapter(presenterSelector)
        adapter = mRowsAdapter
        onItemViewClickedListener = OnItemViewClickedListener { _, rawItem, _, _ ->
            if (rawItem is SettingsViewModel.MenuItem) {
                viewModel.onMenuItemSelected(rawItem)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Signals the hosting fragment that this fragment's content is ready to be shown.
        mainFragmentAdapter.fragmentHost.notifyDataReady(mainFragmentAdapter)
    }

    override fun onStart() {
        super.onStart()
        // distinctUntilChanged drops repeats of an equal state. debounce then emits a state only
        // once 300 ms pass without a newer one, so Loading followed by Menu 100 ms later shows
        // only the menu. debounce emits on another thread, which is why the result is moved back
        // to the main scheduler before any views are touched.
        disposable += viewModel.state
            .distinctUntilChanged()
            .debounce(300, TimeUnit.MILLISECONDS)
            .observeOn(schedulers.main)
            .subscribeNoErrors { state ->
                when (state) {
                    SettingsViewModel.State.Loading -> showToast(R.string.loading)
                    is SettingsViewModel.State.Menu -> setupMenu(state)
                }
            }
        // Events are neither debounced nor deduplicated, so every navigation or toast event is
        // handled.
        disposable += viewModel.events
            .observeOn(schedulers.main)
            .subscribeNoErrors { event ->
                when (event) {
                    SettingsViewModel.Event.LogIn -> {
                        AuthByCodeActivity.startForResult(this@SettingsFragment, LOGIN_REQUEST_CODE, false)
                    }

                    SettingsViewModel.Event.OpenQuality -> {
                        GuidedStepSupportFragment.add(
                            requireActivity().supportFragmentManager,
                            QualitySelectionFragment.newInstance()
                        )
                    }

                    SettingsViewModel.Event.OpenKetch -> {
                        // If the fragment is no longer attached, the event is dropped rather than
                        // starting the activity.
                        val context = context ?: return@subscribeNoErrors
                        val intent = Intent(context, KetchActivity::class.java)
                        startActivity(intent)
                    }

                    is SettingsViewModel.Event.OpenUrl -> {
                        val intent = Intent(activity, WebViewActivity::class.java)
                        intent.putExtra("WebViewActivity", event.url)
                        activity?.startActivity(intent)
                    }

                    is SettingsViewModel.Event.ShowToast -> showToast(event.messageId)
                }
            }

    }

    override fun onResume() {
        super.onResume()
        screenAnalytics.trackScreen(Screen.Settings)
    }

    override fun onStop() {
        // clear, unlike dispose, lets the same composite accept new subscriptions on the next
        // onStart. dispose is called only in onDestroy.
        disposable.clear()
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable.dispose()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful login refreshes the menu. A cancelled or failed login leaves the
        // current state in place.
        if (requestCode == LOGIN_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            viewModel.refresh()
        }
    }

    private fun showToast(@StringRes message: Int) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }

    /**
     * The settings row always comes first. If currentUser is set, for example to "a@b", a second
     * row follows whose header is the formatted "logged in as" text and whose item list is empty.
     */
    private fun setupMenu(menu: SettingsViewModel.State.Menu) {
        val list = mutableListOf<Row>()
        val settingsTitle = getString(R.string.menu_settings)
        val settingsRow = createSettingsRow(settingsTitle, menu.items)
        list += settingsRow
        if (menu.currentUser != null) {
            val userEmailTitle = getString(R.string.tv_logged_in_as_format, menu.currentUser)
            val userEmailRow = createSettingsRow(userEmailTitle, emptyList())
            list += userEmailRow
        }
        // The call does nothing until onCreate has created the adapter. rowDiffCallback decides
        // which of the new rows match the existing ones.
        mRowsAdapter?.setItems(list, rowDiffCallback)
    }

    /**
     * Because adapters are keyed by header title, each render reuses the same item adapter for the
     * same header and its items are diffed in place. A different title, such as another user's,
     * gets a new adapter, and earlier entries stay in the map.
     */
    private val rowAdapters = HashMap<String, ArrayObjectAdapter>()
    private val rowDiffCallback = SettingRowDiffCallback()
    private val itemDiffCallback = SettingDiffCallback()

    private fun createSettingsRow(
        title: String,
        items: List<SettingsViewModel.MenuItem>,
    ): Row {
        // The same title always returns the same adapter, and the items passed in replace that
        // adapter's contents through itemDiffCallback.
        val settingsAdapter = rowAdapters.getOrPut(title) {
            ArrayObjectAdapter(GridItemPresenter(requireContext()))
        }

        settingsAdapter.setItems(items, itemDiffCallback)

        val settingsHeader = HeaderItem(title)
        return ListRow(settingsHeader, settingsAdapter)
    }

    companion object {

        // AuthByCodeActivity.startForResult requestCode
        private const val LOGIN_REQUEST_CODE = 102

        fun newInstance(): SettingsFragment {
            return SettingsFragment()
        }
    }

    private var mRowsAdapter: ArrayObjectAdapter? = null

}
