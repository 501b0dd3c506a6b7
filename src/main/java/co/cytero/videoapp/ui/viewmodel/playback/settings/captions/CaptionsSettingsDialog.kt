/*
 * Shows the caption choices as radio buttons in a bottom sheet and writes the picked one back to
 * the captions service. The view model subscribes to the service's settings, maps them to row data
 * and hands them to the view on the main scheduler. The view rebuilds the radio group and then
 * signals onItemsDisplayed, which makes the view model scroll to the selected row. Picking a row,
 * dismissing the sheet or pressing back disposes the view model, and disposing dismisses the
 * dialog.
 */
package co.cytero.videoapp.ui.viewmodel.playback.settings.captions

import android.app.Activity
import android.graphics.Rect
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup

import androidx.core.widget.NestedScrollView

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.platform.StringResources
import co.cytero.core.data.playback.closedcaptions.CaptionsSettingService
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.extenstions.ViewUtils
import co.cytero.extenstions.dismissed
import co.cytero.extenstions.getScreenSize
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.R

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jakewharton.rxbinding2.widget.checkedChanges

import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

import kotlin.math.roundToInt

import tv.powr.koptional.Optional
import tv.powr.koptional.rxjava2.filterSome
import tv.powr.koptional.toOptional

object CaptionsSettingsDialog {

    interface View {

        val onDialogDismissed: Observable<Unit>

        val onItemsDisplayed: Observable<Unit>

        val onCaptionLanguageTypeSelected: Observable<Optional<CaptionSettingViewData>>

        fun destroy()

        fun scrollTo(position: Int)

        fun setCaptionsSettings(settings: List<CaptionSettingViewData>)

        class Impl(activity: Activity) : View {
            private val dialog: BottomSheetDialog
            private val view: RadioGroup
            private val scrollView: NestedScrollView

            override val onDialogDismissed: Observable<Unit>
            override val onCaptionLanguageTypeSelected: Observable<Optional<CaptionSettingViewData>>
            // A BehaviorSubject replays the last signal to a subscriber that arrives after the
            // rows were shown, so the scroll still happens.
            override val onItemsDisplayed = BehaviorSubject.create<Unit>()

            init {
                dialog = BottomSheetDialog(
                    activity,
                    R.style.ThemeDialog_NoShapeAppearance
                )
                dialog.setContentView(R.layout.dialog_playback_settings_radiogroup)
                val layout =
                    ViewUtils.find<android.view.View>(dialog, R.id.design_bottom_sheet) as? FrameLayout
                layout?.setBackgroundResource(R.drawable.bottomsheet_rounded)
                // The dialog is shown as soon as Impl is built, and the tablet window size below
                // is set on the already shown window.
                dialog.show()
                val displaySize = activity.getScreenSize()
                val isTablet = activity.resources.getBoolean(R.bool.is_tablet)
                if (isTablet) {
                    // On tablets the sheet takes two thirds of the screen width
                    dialog.window?.setLayout(
                        (displaySize.width * 2F / 3).roundToInt(),
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }
                view = ViewUtils.find(dialog, R.id.radio_group)
                scrollView = ViewUtils.find(dialog, R.id.nested_scroll_view)
                onDialogDismissed = dialog.dismissed()
                // Each checked id is turned back into the button with that id, and then into its
                // tag. A cleared check or a view without a CaptionSettingViewData tag gives an
                // empty Optional.
                onCaptionLanguageTypeSelected = view
                    .checkedChanges()
                    .map {
                        val findNullable = ViewUtils.findNullable<android.view.View>(view, id = it)
                        (findNullable?.tag as? CaptionSettingViewData).toOptional()
                    }

            }

            override fun scrollTo(position: Int) {
                // getChildAt returns null for an index with no child, so an index of -1 (no
                // selected entry) does nothing.
                view.getChildAt(position)?.let { item ->
                    // Bring the item into view and expand the sheet when needed
                    if (!isItemOnScreen(item)) {
                        scrollView.requestChildFocus(view, item)
                        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                    // The sheet is also expanded when the last row's bottom fits within the scroll
                    // view's height.
                    if (!listHasScroll()) {
                        dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                    }
                }
            }

            private fun listHasScroll(): Boolean {
                // This is only reached from scrollTo after a child was found, so the group has a
                // last child. It compares that child's bottom, measured in the group, with the
                // scroll view's height.
                view.getChildAt(view.childCount - 1).let { item ->
                    return getItemBottomCoordinate(view, item) > scrollView.height
                }
            }

            private fun isItemOnScreen(item: android.view.View): Boolean {
                val viewVisibleHeight = getViewVisibleHeight(scrollView)
                // A row whose bottom is at 600 px in the group, with 500 px of the scroll view
                // visible, counts as off screen.
                return getItemBottomCoordinate(view, item) < viewVisibleHeight
            }

            private fun getItemBottomCoordinate(
                container: ViewGroup,
                item: android.view.View
            ): Int {
                val rect = Rect()
                item.getDrawingRect(rect)
                // The item's local drawing rect is mapped into the container's coordinates, so
                // bottom becomes its distance from the container's top.
                container.offsetDescendantRectToMyCoords(item, rect)
                return rect.bottom

            }

            private fun getViewVisibleHeight(view: android.view.View): Int {
                val visibleRect = Rect()
                // Height of the part of the view actually shown, clipped by its parents and the
                // window; 0 when nothing of it is visible.
                return if (view.getGlobalVisibleRect(visibleRect)) visibleRect.height() else 0
            }

            override fun setCaptionsSettings(
                settings: List<CaptionSettingViewData>
            ) {
                // The whole group is rebuilt for each new settings list.
                view.removeAllViews()
                settings.forEachIndexed { index, setting ->
                    val radioButton = ViewUtils.inflate(
                        container = view,
                        layout = R.layout.item_player_v2_settings_radio_button,
                        attachToRoot = false
                    ) as RadioButton
                    radioButton.tag = setting
                    // Ids are list positions, which the checkedChanges mapping uses to find the
                    // button, and the tag carries the row data.
                    radioButton.id = index
                    radioButton.isChecked = setting.selected
                    radioButton.text = setting.title
                    view.addView(radioButton)
                }
                // The signal fires only after all rows are added, so scrollTo can find the
                // selected child.
                onItemsDisplayed.onNext(Unit)
            }

            override fun destroy() {
                dialog.dismiss()
            }
        }

    }

    interface ViewModel : Disposable, AddDisposable {

        class Impl(
            private val view: View,
            resources: StringResources,
            service: CaptionsSettingService,
            schedulers: SchedulersSet,
            onBackClicked: Observable<Unit>
        ) : BaseViewModel(),
            ViewModel {

            init {
                // Disposing the view model runs this, which dismisses the dialog.
                this += Observables.doOnDispose {
                    view.destroy()
                }

                this += view.onDialogDismissed.subscribeNoErrors {
                    dispose()
                }

                this += onBackClicked.subscribeNoErrors {
                    dispose()
                }

                // Equal consecutive lists are skipped, so the group is not rebuilt for repeated
                // settings.
                this += service.settings
                    .distinctUntilChanged()
                    .map {
                        it.map { CaptionSettingViewData.create(it, resources) }
                    }
                    .observeOn(schedulers.main)
                    .subscribeNoErrors {
                        view.setCaptionsSettings(it)
                    }

                // Empty Optionals are dropped. A real pick is sent to the service, and then
                // dispose ends every subscription and closes the dialog.
                this += view.onCaptionLanguageTypeSelected
                    .distinctUntilChanged()
                    .filterSome()
                    .subscribeNoErrors {
                        service.selectCaptionsType(it.closedCaption.type)
                        dispose()
                    }

                // Each display signal switches to the service's settings and scrolls to the first
                // selected entry.
                this += view.onItemsDisplayed
                    .switchMap { service.settings }
                    .observeOn(schedulers.main)
                    .subscribeNoErrors {
                        val indexOf = it.indexOfFirst { caption -> caption.selected }
                        view.scrollTo(indexOf)
                    }
            }
        }
    }
}
