/*
 * Builds a bottom sheet context menu and connects it to a MenuController. ViewModel.Impl.bind
 * subscribes to the view's signals and the controller's streams. Dismissal, hiding and orientation
 * changes are reported to the controller, while items, progress and close requests flow back to
 * the view on the main scheduler. View.Impl creates and shows the dialog in its constructor and
 * passes clicks from the list adapter out through a subject. Every subscription is kept in the
 * view model and ends when it is disposed.
 */
package co.cytero.videoapp.ui.viewmodel.contextmenu.viewmodels

import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import co.cytero.common.patterns.CompositeDelegateAdapter
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.core.util.ActivityHolder
import co.cytero.extenstions.dismissed
import co.cytero.extenstions.find
import co.cytero.extenstions.getScreenSize
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.events
import co.cytero.extenstions.rx2.filterFalse
import co.cytero.extenstions.rx2.skipFirst
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.extenstions.setVisible
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.viewmodel.contextmenu.ContextItem
import co.cytero.videoapp.ui.viewmodel.contextmenu.viewmodels.adapters.DividerDelegateAdapter
import co.cytero.videoapp.ui.viewmodel.contextmenu.viewmodels.adapters.TitledDelegateAdapter
import co.cytero.videoapp.ui.viewmodel.contextmenu.viewmodels.api.MenuController
import com.google.android.material.bottomsheet.BottomSheetDialog
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import kotlin.math.roundToInt
import tv.powr.koptional.rxjava2.filterSome

object ContextMenu {

    interface ViewModel : Disposable, AddDisposable {

        fun bind(view: View)

        class Impl(
            private val controller: MenuController,
            private val schedulers: SchedulersSet
        ) : BaseViewModel(),
            ViewModel {

            override fun bind(view: View) {
                // Any of three events tells the controller the menu was dismissed: the dialog's
                // own dismissal, the holder becoming hidden, or an orientation change. skipWhile
                // ignores visibility until it has been true once, so an early false before the
                // screen shows does not close the menu, and skipFirst leaves out the first
                // orientation event.
                plusAssign(Observable.merge(
                    view.dismissed,
                    view.visible
                        .skipWhile { !it }
                        .filterFalse(),
                    view.orientationChanged.skipFirst()
                ).subscribeNoErrors {
                    controller.dismissed()
                })
                // Only present item lists reach the view, and they switch to the main thread
                // because they update the RecyclerView adapter.
                plusAssign(controller.items
                    .filterSome()
                    .observeOn(schedulers.main)
                    .subscribeNoErrors(view::showItems))
                // Close dismisses the dialog first and then disposes this view model, which ends
                // all subscriptions added in bind, including this one.
                plusAssign(controller.close.observeOn(schedulers.main)
                    .subscribeNoErrors {
                        view.dismiss()
                        dispose()
                    })
                // Clicks are not moved to another scheduler; they are forwarded on whatever thread
                // the adapter callback runs on.
                plusAssign(view.itemClicked.subscribeNoErrors(controller::onItemClicked))
                plusAssign(controller.progress
                    .observeOn(schedulers.main)
                    .subscribeNoErrors(view::setProgressVisibility))

            }
        }
    }

    interface View {
        fun showItems(items: List<ContextItem>)
        fun setProgressVisibility(progress: Boolean)
        fun dismiss()
        val dismissed: Observable<Unit>
        val visible: Observable<Boolean>
        val itemClicked: Observable<ContextItem>
        val orientationChanged: Observable<Unit>

        class Impl(holder: ActivityHolder) : View {

            private val dialog: BottomSheetDialog
            private val recyclerView: RecyclerView
            private val progressBar: ProgressBar
            override val dismissed: Observable<Unit>
            override val visible: Observable<Boolean>
            override val orientationChanged: Observable<Unit>
            // A PublishSubject keeps no history, so a click made before bind subscribes is lost.
            override val itemClicked = PublishSubject.create<ContextItem>()
            // Must stay after itemClicked: Kotlin runs property initializers in declaration order,
            // and itemClicked::onNext would fail on a still null subject if this came first.
            private val adapter = CompositeDelegateAdapter<ContextItem>(
                TitledDelegateAdapter(itemClicked::onNext),
                DividerDelegateAdapter()
            )

            init {
                // The dialog is shown inside the constructor, so creating this view already puts
                // the menu on screen.
                val dialog = BottomSheetDialog(holder.activity, R.style.ThemeDialog_NoShapeAppearance)
                dialog.setContentView(R.layout.context_menu)
                //finding right part on Android API for rounded corner
                val bottomSheet = dialog.window?.findViewById<android.view.View>(R.id.design_bottom_sheet) as? FrameLayout
                bottomSheet?.setBackgroundResource(R.drawable.bottomsheet_rounded)
                dialog.show()
                val screenSize = holder.activity.getScreenSize()

                //resize bottomsheet for tablet
                if(holder.activity.resources.getBoolean(R.bool.is_tablet)) {
                    // On tablets the sheet takes two thirds of the screen width; for example, a
                    // width of 1200 gives 800.
                    val width = (screenSize.width * 2f / 3).roundToInt()
                    dialog.window?.setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT)
                }

                this.dialog = dialog
                recyclerView = dialog.find(R.id.context_actions)
                progressBar = dialog.find(R.id.progress_bar)
                dismissed = dialog.dismissed()
                // Visibility and configuration changes come from the activity holder rather than
                // the dialog, so they follow the hosting activity.
                visible = holder.visibility
                orientationChanged = holder.onConfigurationChange.events()
                recyclerView.adapter = adapter
                // setHasFixedSize tells RecyclerView that item changes do not alter its own size,
                // so it can skip a full relayout.
                recyclerView.setHasFixedSize(true)
            }

            override fun showItems(items: List<ContextItem>) {
                adapter.setItems(items)
            }

            override fun setProgressVisibility(progress: Boolean) {
                progressBar.setVisible(progress)
            }

            override fun dismiss() {
                dialog.dismiss()
            }
        }
    }
}
