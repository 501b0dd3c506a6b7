/*
 * Builds the EPG screen. The view model first creates the left menu and a content child. It then
 * switches to an error child each time the EPG source reports an error. Content events go to the
 * router or reopen the left menu. Activity results are fed back into the content through subjects.
 * The view side builds all sub-views from one MotionLayout, fragment and holder, and prepares the
 * browse host when it is created.
 */
package co.cytero.tvapp.ui.viewmodel.epg

import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.leanback.app.BrowseSupportFragment

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.analytics.ScreenAnalytics
import co.cytero.core.analytics.core.Screen
import co.cytero.core.data.epg.EpgSource
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.core.util.ActivityHolder
import co.cytero.core.util.FragmentHolder
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.filterTrue
import co.cytero.extenstions.rx2.newChildSwapDisposable
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.tvapp.ui.BaseBrowseSupportFragment
import co.cytero.tvapp.ui.viewmodel.epg.router.EpgRouter
import co.cytero.tvapp.ui.viewmodel.leftMenu.LeftMenu
import co.cytero.tvapp.ui.viewmodel.leftMenu.LeftMenuFactory

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

object EpgRoot {

	interface ViewModel : Disposable, AddDisposable {

		class Impl(
			private val view: EpgRoot.View,
			private val fragmentHolder: FragmentHolder,
			private val viewModelFactory: EpgViewModelFactory,
			leftMenuFactory: LeftMenuFactory,
			epgSource: EpgSource,
			private val screenAnalytics: ScreenAnalytics,
			private val schedulers: SchedulersSet,
			private val router: EpgRouter) : BaseViewModel(), EpgRoot.ViewModel {

			/**
			 * Holds the current child view model, either content or error; showContent and
			 * showError both install their child through set.
			 */
			private val childDisposable = newChildSwapDisposable()

			init {
				// Tracks a screen view each time the fragment turns visible; distinctUntilChanged
				// drops repeats, so true, true, false, true tracks twice, not three times.
				this += fragmentHolder.visibility
					.distinctUntilChanged()
					.filterTrue()
					.subscribeNoErrors { screenAnalytics.trackScreen(Screen.Epg) }

				// Created once and shared by whichever child is current; both children call show()
				// on it when back is pressed.
				val leftMenuViewModel = leftMenuFactory.createLeftMenu(view.provideLeftMenuView())
				this += leftMenuViewModel

				// Content is shown before errors are subscribed to, so the screen starts in the
				// content state.
				showContent(leftMenuViewModel)

				// Errors are moved to the main scheduler before they replace the child, since
				// showError builds views.
				this += epgSource.error
					.observeOn(schedulers.main)
					.subscribeNoErrors { error -> showError(leftMenuViewModel, error) }
			}

			private fun showContent(leftMenuViewModel: LeftMenu.ViewModel) {
				// New subjects are made per call, so activity results reach only this content view
				// model; the activityResult subscription below is what feeds them.
				val bundlePurchasedSubject = PublishSubject.create<Boolean>()
				val authRequestedSubject = PublishSubject.create<Unit>()

				childDisposable.set {
					// The content input is true while the left menu is Gone; startWith(false)
					// gives it a value before the menu's visibility first emits.
					viewModelFactory
						.createContentViewModel(view.provideContentView(),
							leftMenuViewModel.visibility
								.map { visibility -> visibility == LeftMenu.ViewModel.Visibility.Gone }
								.startWith(false),
							bundlePurchasedSubject,
							authRequestedSubject)
						.apply {
							// Inside apply, this is the content view model, so these subscriptions
							// are added to it and end with it rather than with the root.
							this += onBackPressed
								.observeOn(schedulers.main)
								.subscribeNoErrors { leftMenuViewModel.show() }

							this += bundlesRequired
								.observeOn(schedulers.main)
								.subscribeNoErrors { (availableBundles, eventBundles, channelId) ->
									router.showBundles(
										availableBundles,
										eventBundles,
										channelId)
								}

							this += authRequired
								.observeOn(schedulers.main)
								.subscribeNoErrors { router.showAuth() }

							this += showClosedCaptionDialog
								.observeOn(schedulers.main)
								.subscribeNoErrors { router.showClosedCaptionDialog() }

							// Request code 101 forwards whether the result was Success, 102
							// forwards Unit whatever the result, and any other code is ignored.
							this += fragmentHolder.activityResult
								.observeOn(schedulers.main)
								.subscribeNoErrors { result ->
									when (result.requestCode) {
										// bundle purchase finished
										101 -> {
											bundlePurchasedSubject.onNext(result.result == ActivityHolder.Result.Success)
										}
										102 -> {
											authRequestedSubject.onNext(Unit)
										}
										else -> {}
									}
								}
						}
				}
			}

			private fun showError(
				leftMenuViewModel: LeftMenu.ViewModel,
				error: EpgSource.Error) {

				// The error child only handles back, which reopens the left menu just as the
				// content child does.
				childDisposable.set {
					viewModelFactory
						.createErrorViewModel(
							view.provideErrorView(),
							error)
						.apply {
							this += onBackPressed
								.observeOn(schedulers.main)
								.subscribeNoErrors { leftMenuViewModel.show() }
						}
				}
			}
		}
	}

	interface View {
		fun provideLeftMenuView(): LeftMenu.View
		fun provideContentView(): EpgContent.View
		fun provideErrorView(): EpgError.View

		class Impl(
			private val motion: MotionLayout,
			private val fragment: BaseBrowseSupportFragment?,
			private val fragmentHolder: FragmentHolder,
			fragmentAdapter: BrowseSupportFragment.MainFragmentAdapter<*>) : View {

			/**
			 * Turns off scaling and hides the title, then tells the browse host the view is
			 * created and data is ready; each host call is skipped when fragmentHost is null.
			 */
			init {
				fragmentAdapter.isScalingEnabled = false
				fragmentAdapter.fragmentHost?.showTitleView(false)
				fragmentAdapter.fragmentHost?.notifyViewCreated(fragmentAdapter)
				fragmentAdapter.fragmentHost?.notifyDataReady(fragmentAdapter)
			}

			/**
			 * Each call builds a new view wrapper; the content and error views share the same
			 * MotionLayout.
			 */
			override fun provideLeftMenuView(): LeftMenu.View = LeftMenu.View.Impl(fragment)

			override fun provideContentView(): EpgContent.View = EpgContent.View.Impl(fragmentHolder, motion)

			override fun provideErrorView(): EpgError.View = EpgError.View.Impl(motion)
		}
	}
}
