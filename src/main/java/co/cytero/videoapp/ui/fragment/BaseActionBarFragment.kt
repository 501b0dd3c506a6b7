/*
 * Drives the buttons of a shared action bar from reactive streams for the fragments that extend
 * it. Subclasses call initViews to bind the buttons, and onViewCreated binds the player settings
 * button. onActivityCreated then wires clicks and subscribes to the navigation state and the
 * action bar state. Each change of state becomes a show or hide through changeVisibilityState. All
 * subscriptions go into one MainDisposable, which is disposed when the view is destroyed. Button
 * clicks go through onClick to the activity's ToolbarViewModel, and the menu button is routed by
 * the last mapped MenuButtonState.
 */
package co.cytero.videoapp.ui.fragment

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.appcompat.widget.AppCompatImageButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import androidx.mediarouter.app.MediaRouteButton

import co.cytero.core.util.DPLog
import co.cytero.extenstions.ViewUtils
import co.cytero.extenstions.rx2.MainDisposable
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.MainActivity
import co.cytero.videoapp.R
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.ui.fragment.epg.EpgFragment
import co.cytero.videoapp.ui.util.ActionBarState
import co.cytero.videoapp.ui.util.ActionBarStateHelper
import co.cytero.videoapp.ui.util.MenuButtonState
import co.cytero.videoapp.ui.viewmodel.navigation.NavigationState
import co.cytero.videoapp.ui.viewmodel.navigation.NavigationViewModel
import co.cytero.videoapp.util.AnimUtil
import co.cytero.videoapp.viewmodels.ToolbarViewModel

import com.google.android.gms.cast.framework.CastButtonFactory

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction

import tv.powr.koptional.rxjava2.filterSome

abstract class BaseActionBarFragment : Fragment(), View.OnClickListener {
    /**
     * The host activity implements this to open search; if it does not, the search button does
     * nothing.
     */
    interface OnSearchButtonClicked {
        fun onShowSearchScreen()
    }

    protected var menuButton: ImageButton? = null
    private var shareButton: ImageButton? = null
    private var infoButton: AppCompatImageButton? = null
    private var shareVideo: ImageButton? = null
    protected lateinit var mPlayerSettings: ImageButton
    protected var rightButtonsContainer: ViewGroup? = null
    private var castButton: MediaRouteButton? = null
    /**
     * Holds every subscription made here and in the helper, so one dispose call in onDestroyView
     * ends them all.
     */
    private val rootDisposable = MainDisposable()
    private val castEnabledStatusHolder = CyteroApplication.getInstance().appComponent.provideCastStatusHolder()
    private val permissionsProvider = CyteroApplication.getInstance().appComponent.providePermissionsProvider()
    /**
     * Built once at construction and again in onActivityCreated with the same collaborators;
     * onStateChanged reads whichever instance is current.
     */
    protected var actionBarStateHelper: ActionBarStateHelper = ActionBarStateHelper(
            rootDisposable,
            castEnabledStatusHolder,
            permissionsProvider
    )
    private lateinit var navigationViewModel: NavigationViewModel
    private lateinit var mOpenSearchButton: ImageButton
    private lateinit var toolbarViewModel: ToolbarViewModel
    private var isSearchEnabled = true
    /**
     * The last state mapped from navigation; stays null until the first non-empty navigation state
     * arrives.
     */
    private var mMenuButtonState: MenuButtonState? = null

    override fun onActivityCreated(
            savedInstanceState: Bundle?
    ) {
        super.onActivityCreated(savedInstanceState)
        // The view models are only fetched when the host is a MainActivity, and the subscriptions
        // below read navigationViewModel, so they depend on that host.
        actionBarStateHelper = ActionBarStateHelper(rootDisposable, castEnabledStatusHolder, permissionsProvider)
        (activity as? MainActivity)?.let { mainActivity ->
            toolbarViewModel = ViewModelProviders.of(mainActivity).get(ToolbarViewModel::class.java)
            navigationViewModel = ViewModelProviders.of(mainActivity).get(NavigationViewModel::class.java)
        }
        // These buttons are wired only if initViews has already assigned them; safe calls skip any
        // that are still null.
        shareButton?.setOnClickListener(this)
        infoButton?.setOnClickListener(this)
        shareVideo?.setOnClickListener(this)
        castButton?.run { CastButtonFactory.setUpMediaRouteButton(requireContext(), this) }
        observeNavigationViewModel()
        rootDisposable += onStateChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { actionBarState ->
                    refreshByState(actionBarState)
                }
        // combineLatest waits until both streams have emitted, and filterSome drops empty
        // navigation states. For example, cast enabled with DISCOVER gives false, and cast enabled
        // with EPG_PORTRAIT gives true; distinctUntilChanged stops a repeated value from replaying
        // the animation.
        rootDisposable += Observable.combineLatest(
                castEnabledStatusHolder.isCastEnabled,
                navigationViewModel.currentState.filterSome(),
                BiFunction { isCastEnabled: Boolean, navState: NavigationState -> isCastEnabled && navState == NavigationState.EPG_PORTRAIT })
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { isCastVisible -> changeVisibilityState(castButton, isCastVisible, true) }
    }

    /**
     * Open for subclasses, which must call it with their inflated root before onActivityCreated so
     * that the listeners and state updates reach real views.
     */
    open fun initViews(
            rootView: View
    ) {
        menuButton = rootView.findViewById(R.id.btn_menu)
        shareButton = rootView.findViewById(R.id.btn_share)
        shareVideo = rootView.findViewById(R.id.share_video)
        infoButton = rootView.findViewById(R.id.btn_info)
        rightButtonsContainer = rootView.findViewById(R.id.right_buttons_container)
        mOpenSearchButton = rootView.findViewById(R.id.btn_search_open)
        mOpenSearchButton.visibility = View.VISIBLE
        castButton = rootView.findViewById(R.id.casting_button)
        mOpenSearchButton.setOnClickListener {
            (activity as? OnSearchButtonClicked)?.onShowSearchScreen()
        }
    }

    /**
     * forcedHide overrides every flag: menuVisibility true with forcedHide true still hides the
     * menu. Search additionally needs isSearchEnabled.
     */
    protected open fun refreshByState(
            actionBarState: ActionBarState,
            forcedHide: Boolean = false
    ) {
        changeVisibilityState(menuButton, actionBarState.menuVisibility && !forcedHide, actionBarState.animated)
        changeVisibilityState(
                rightButtonsContainer,
                actionBarState.rightContainerVisibility && !forcedHide,
                actionBarState.animated
        )
        changeVisibilityState(shareButton, actionBarState.shareVisibility && !forcedHide, actionBarState.animated)
        changeVisibilityState(infoButton, actionBarState.infoVisibility && !forcedHide, actionBarState.animated)
        changeVisibilityState(shareVideo, actionBarState.shareVideoVisibility && !forcedHide, actionBarState.animated)
        setSearchVisibility(
                actionBarState.searchVisibility && !forcedHide && isSearchEnabled,
                actionBarState.animated
        )
        // mPlayerSettings is lateinit and is set in onViewCreated, which runs before the
        // subscription that calls this method.
        changeVisibilityState(mPlayerSettings, actionBarState.settingsVisibility && !forcedHide, actionBarState.animated)
    }

    protected open fun setSearchVisibility(
            searchVisibility: Boolean, animated: Boolean
    ) {
        changeVisibilityState(mOpenSearchButton, searchVisibility, animated)
    }

    open fun onStateChanged(): Observable<ActionBarState> = actionBarStateHelper.onActionBarStateChanged()
    override fun onViewCreated(
            view: View,
            savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        mPlayerSettings = ViewUtils.find(view, R.id.btn_player_settings)
        mPlayerSettings.setOnClickListener(this)
    }

    override fun onDestroyView() {
        rootDisposable.dispose()
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        setupEvents()
    }

    private fun observeNavigationViewModel() {
        // Each emission updates the menu icon and also gives the helper the new navigation state,
        // so that the action bar stream can react to it.
        rootDisposable += navigationViewModel.currentState.subscribeNoErrors {
            updateMenuButton(it.toNullable())
            actionBarStateHelper.setNavigationState(it.toNullable())
        }
    }

    /**
     * A null state is ignored, so the button keeps its previous icon and click behaviour.
     */
    private fun updateMenuButton(navigationState: NavigationState?) {
        if (navigationState == null) {
            return
        }
        // Only LEFT_MENU gives an active burger, the listed top-level screens give an inactive
        // burger, and every other state gives a back arrow.
        val state: MenuButtonState = when (navigationState) {
            NavigationState.LEFT_MENU -> MenuButtonState.ACTIVE_BURGER
            NavigationState.CONTENT_MENU,
            NavigationState.EPG_PORTRAIT,
            NavigationState.EPG_LANDSCAPE,
            NavigationState.DISCOVER,
            NavigationState.SETTINGS,
            NavigationState.MY_LIBRARY,
            NavigationState.LIVE_SCHEDULE,
            NavigationState.DOWNLOADS,
            NavigationState.SUBSCRIBE_SCREEN,
            NavigationState.IN_APP_URL -> MenuButtonState.INACTIVE_BURGER
            else -> MenuButtonState.BACK
        }
        // The level picks a frame of the button's level-list drawable; it is stored so that clicks
        // match the icon shown.
        menuButton?.setImageLevel(state.level)
        mMenuButtonState = state
    }

    protected open fun setupEvents() {
        // Runs on every onStart and replaces the previous listener; the state is read at click
        // time, not when the listener is set.
        menuButton?.setOnClickListener {
            val state = mMenuButtonState
            if (state == null) {
                DPLog.e("Menu button state is null")
                // With no state mapped yet, the click falls back to back navigation.
                activity?.onBackPressed()
            } else {
                when (state) {
                    MenuButtonState.BACK -> activity?.onBackPressed()
                    // An active burger means the left menu is open, so the click passes false to
                    // close it; an inactive burger passes true.
                    MenuButtonState.ACTIVE_BURGER -> navigationViewModel.toggleLeftMenu(false)
                    MenuButtonState.INACTIVE_BURGER -> navigationViewModel.toggleLeftMenu(true)
                }
            }
        }
    }

    protected fun changeVisibilityState(
            view: View?,
            visible: Boolean,
            animated: Boolean
    ) {
        // A null view is a no-op. Non-animated changes use GONE, so a hidden view takes no layout
        // space.
        view?.run {
            if (animated) {
                if (visible) {
                    AnimUtil.show(this, R.anim.slide_in_down)
                } else {
                    AnimUtil.hide(this, R.anim.slide_out_up)
                }
            } else {
                setVisibility(if (visible) View.VISIBLE else View.GONE)
            }
        }
    }

    fun refreshAfterConfigChange() {
        actionBarStateHelper.refreshAfterConfigChange()
    }

    override fun onClick(
            v: View
    ) {
        if (v.id == R.id.btn_player_settings) {
            // Player settings clicks are forwarded only when the fragment tagged
            // "epg_fragment_tag" is an EpgFragment that is both visible and resumed; otherwise
            // they are dropped.
            val fragment = parentFragmentManager.findFragmentByTag("epg_fragment_tag") as? EpgFragment
            if (fragment?.isVisible == true && fragment.isResumed) {
                toolbarViewModel.onViewClicked(v)
            }
        } else {
            // Share, info and share video clicks are always forwarded.
            toolbarViewModel.onViewClicked(v)
        }
    }

    fun buttonsEnabled(isEnabled: Boolean) {
        // Does nothing without a view. The menu and search buttons are not affected, and disabling
        // the container does not disable its children.
        if (view != null) {
            shareButton?.isEnabled = isEnabled
            shareVideo?.isEnabled = isEnabled
            infoButton?.isEnabled = isEnabled
            rightButtonsContainer?.isEnabled = isEnabled
        }
    }
}
