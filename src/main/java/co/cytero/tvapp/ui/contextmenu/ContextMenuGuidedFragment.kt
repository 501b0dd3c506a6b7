/*
 * Shows a Leanback guided-step panel that acts as the view for the ContextMenu view model. In
 * onViewCreated it builds that view model from the app component, binds itself to it, and holds it
 * in a CompositeDisposable that is cleared in onDestroy. The model pushes entries through
 * showItems, which turns them into guided actions that each carry their item. Clicks go back
 * through itemClicked and back presses through dismissed. dismiss only unregisters the back
 * handler.
 */
package co.cytero.tvapp.ui.contextmenu

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.activity.OnBackPressedCallback
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidedAction

import co.cytero.extenstions.rx2.plusAssign
import co.cytero.videoapp.R
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.ui.viewmodel.contextmenu.ContextItem
import co.cytero.videoapp.ui.viewmodel.contextmenu.TitledItem
import co.cytero.videoapp.ui.viewmodel.contextmenu.viewmodels.ContextMenu

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

class ContextMenuGuidedFragment : GuidedStepSupportFragment(), ContextMenu.View {
    override val dismissed = PublishSubject.create<Unit>()
    /**
     * Both visible and orientationChanged complete at once without emitting, so the model never
     * gets values from them.
     */
    override val visible: Observable<Boolean> = Observable.empty()
    override val orientationChanged: Observable<Unit> = Observable.empty()
    override val itemClicked = PublishSubject.create<ContextItem>()
    private val disposables = CompositeDisposable()
    /**
     * The callback is created enabled and is registered in onAttach, so while it is registered a
     * back press becomes a dismissed event instead of the default back handling.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            dismissed.onNext(Unit)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        activity?.onBackPressedDispatcher?.addCallback(backPressedCallback)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val appComponent = CyteroApplication.getInstance().appComponent
        val viewModel = ContextMenu.ViewModel.Impl(
            appComponent.provideContextMenuController(),
            appComponent.provideSchedulersSet()
        )
        viewModel.bind(this)
        // Adding the view model ties its lifetime to disposables, which is disposed in onDestroy.
        disposables += viewModel
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    override fun onProvideTheme(): Int {
        return R.style.TvGuidedPanelTheme
    }

    override fun onGuidedActionClicked(action: GuidedAction?) {
        super.onGuidedActionClicked(action)
        // Plain actions from the builder's fallback path carry no item, so clicking them emits
        // nothing.
        if (action is ContextGuideAction) {
            itemClicked.onNext(action.item)
        }
    }

    override fun showItems(items: List<ContextItem>) {
        // Items that are not TitledItem are dropped, so three items with one untitled give two
        // actions.
        actions = items.filterIsInstance<TitledItem>()
            .map {
                ContextGuideAction.Builder(requireContext())
                    .item(it)
                    .title(it.title)
                    .enabled(true)
                    .focusable(true)
                    .build()
            }
    }

    override fun dismiss() {
        // After removal, back presses are no longer turned into dismissed events.
        backPressedCallback.remove()
    }

    override fun setProgressVisibility(progress: Boolean) {
    }

    private class ContextGuideAction(val item: ContextItem) : GuidedAction() {
        class Builder(context: Context) : GuidedAction.Builder(context) {

            /**
             * Holds the item passed to item(), and stays null until that is called.
             */
            private var quality: ContextItem? = null

            fun item(quality: ContextItem): Builder {
                this.quality = quality
                return this
            }

            override fun build(): GuidedAction {
                // Falls back to a plain action when no item was set
                val action = quality?.let(::ContextGuideAction) ?: GuidedAction.Builder(context).build()
                // Copies the title, enabled and focusable values set on the builder onto whichever
                // action was chosen.
                applyValues(action)
                return action
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): ContextMenuGuidedFragment {
            return ContextMenuGuidedFragment()
        }
    }
}
