/*
 * Shows a bottom-sheet radio list of video qualities and writes the user's choice back to the
 * qualities source. The view model combines the available qualities with the selected one into
 * QualityViewData rows and pushes them to the view on the main scheduler. It also listens to the
 * view's selection and dismissal streams. Choosing a quality or dismissing the sheet disposes the
 * view model, and its dispose hook dismisses the dialog.
 */
package co.cytero.videoapp.ui.viewmodel.playback.settings.quality

import android.app.Activity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.platform.StringResources
import co.cytero.core.data.playback.quality.CurrentVideoQualitiesSource
import co.cytero.core.data.playback.quality.Quality
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.extenstions.dismissed
import co.cytero.extenstions.find
import co.cytero.extenstions.findNullable
import co.cytero.extenstions.getScreenSize
import co.cytero.extenstions.inflate
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.jakewharton.rxbinding2.widget.checkedChanges
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import kotlin.math.roundToInt
import tv.powr.koptional.Optional
import tv.powr.koptional.toOptional
import tv.powr.koptional.rxjava2.filterSome

object QualitySettingsDialog {

    interface View {
        fun showQualities(qualities: List<QualityViewData>)

        fun destroy()

        val onQualitySelected: Observable<Optional<QualityViewData>>
        val onDialogDismissed: Observable<Unit>

        /**
         * Constructing this shows the dialog at once, so it must run on the main thread.
         */
        class Impl(activity: Activity) : View {
            private val dialog: BottomSheetDialog
            private val view: RadioGroup

            override val onQualitySelected: Observable<Optional<QualityViewData>>
            override val onDialogDismissed: Observable<Unit>

            init {
                dialog = BottomSheetDialog(activity, R.style.ThemeDialog_NoShapeAppearance).also { dialog ->
                    dialog.setContentView(R.layout.dialog_playback_settings_radiogroup)

                    // Rounded background for the bottom sheet container
                    (dialog.find<android.view.View>(R.id.design_bottom_sheet) as? FrameLayout)
                        ?.setBackgroundResource(R.drawable.bottomsheet_rounded)

                    // Disable peeking behaviour of bottom sheet
                    dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED

                    dialog.show()

                    val screenSize = activity.getScreenSize()

                    // For Tablets dialog should not be expended to the full screen width, so set dialog window width explicitly
                    activity.resources.getBoolean(R.bool.is_tablet).let { isTablet ->
                        if (isTablet) {
                            val screenWidth = screenSize.width
                            // Example: a screen 1800 px wide gives a window 1200 px wide, while
                            // the height fills the parent.
                            dialog.window?.setLayout((screenWidth * 2f / 3).roundToInt(), ViewGroup.LayoutParams.MATCH_PARENT)
                        }
                    }
                }

                view = dialog.find(R.id.radio_group)

                onDialogDismissed = dialog.dismissed()

                // The checked id is mapped back to the row's tag, because showQualities sets each
                // row's id to its index. RadioGroup reports -1 when nothing is checked, which
                // finds no view and gives an empty Optional that the view model filters out.
                onQualitySelected =
                    view.checkedChanges().map { id ->
                        (view.findNullable<android.view.View>(id)?.tag as? QualityViewData).toOptional()
                    }
            }

            override fun showQualities(qualities: List<QualityViewData>) {
                // Rows are rebuilt on every emission, so old rows and their index ids never linger
                // beside the new ones.
                view.removeAllViews()

                qualities.forEachIndexed { index, quality ->
                    val child = view.inflate(R.layout.item_player_v2_settings_radio_button, false)

                    child.tag = quality

                    val button = child as RadioButton
                    // Example: the third quality gets id 2, which onQualitySelected resolves back
                    // to this row.
                    button.id = index
                    button.isChecked = quality.selected
                    button.text = quality.title

                    view.addView(child)
                }
            }

            override fun destroy() {
                dialog.dismiss()
            }
        }
    }

    interface ViewModel : Disposable, AddDisposable {
        class Impl(
            view: View,
            qualitiesSource: CurrentVideoQualitiesSource,
            stringResources: StringResources,
            schedulers: SchedulersSet
        ) : BaseViewModel(), ViewModel {
            init {
                // Every dispose path, including the two subscriptions below, closes the dialog
                // through this hook.
                plusAssign(Observables.doOnDispose { view.destroy() })

                // Rows are rebuilt whenever either the list or the selection changes. A row is
                // marked selected when its resolution equals the selected quality's, so matching
                // is by resolution, not identity. Example: with qualities Auto, 720 and 1080 and
                // 720 selected, the titles are the auto string and the n_p string formatted with
                // 720 and 1080, and the 720 row is checked.
                val items = Observables.combineLatest(
                    qualitiesSource.videoQualities,
                    qualitiesSource.selectedQuality
                ) { qualities, selectedQuality ->
                    qualities.map {
                        QualityViewData(
                            quality = it,
                            title = when (it) {
                                is Quality.Auto -> stringResources.getString(R.string.auto)
                                else -> stringResources.getString(R.string.n_p, it.resolution)
                            },
                            selected = it.resolution == selectedQuality.resolution
                        )
                    }
                }
                    .observeOn(schedulers.main)

                plusAssign(items.subscribeNoErrors(view::showQualities))

                plusAssign(
                    view.onDialogDismissed.subscribeNoErrors {
                        // Dismissing without a choice leaves the quality unchanged.
                        dispose()
                    }
                )

                plusAssign(
                    view.onQualitySelected
                        .filterSome()
                        .subscribeNoErrors { quality ->
                            qualitiesSource.setQuality(quality.quality)
                            // The quality is set before disposing, so the choice is applied before
                            // the dialog closes.
                            dispose()
                        }
                )
            }
        }
    }
}
