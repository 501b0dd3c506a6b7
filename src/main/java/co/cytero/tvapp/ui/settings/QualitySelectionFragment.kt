/*
 * Shows the available video qualities as a Leanback guided-step list and passes the one the user
 * picks back to a quality view model. In onViewCreated the fragment creates
 * QualitySettings.ViewModel.Impl, passing itself as the view along with dependencies from the app
 * component. It adds the view model to a MainDisposable, which onDestroyView disposes. The
 * overridden View methods build the rows and check or uncheck them, and clicks go back out through
 * the onQualitySelected subject. Each row is a QualityGuideAction that carries its
 * QualityViewData, so a click yields the quality directly rather than an index to look up.
 */
package co.cytero.tvapp.ui.settings

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidedAction
import co.cytero.extenstions.rx2.MainDisposable
import co.cytero.tvapp.ui.viewmodel.quality.QualitySettings
import co.cytero.tvapp.ui.viewmodel.quality.viewdata.QualityViewData
import co.cytero.videoapp.R
import co.cytero.videoapp.CyteroApplication
import io.reactivex.subjects.PublishSubject

class QualitySelectionFragment : GuidedStepSupportFragment(), QualitySettings.View {

    private val rootDisposable = MainDisposable()

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        val appComponent = CyteroApplication.getInstance().appComponent
        // The view model's lifetime is tied to rootDisposable, which onDestroyView disposes before
        // calling super.
        rootDisposable += QualitySettings.ViewModel.Impl(
            view = this,
            globalQualitiesSource = appComponent.provideQualitiesProvider(),
            stringResources = appComponent.provideStringResources(),
            schedulers = appComponent.provideSchedulersSet(),
        )
    }

    override fun onDestroyView() {
        rootDisposable.dispose()
        super.onDestroyView()
    }

    /**
     * A PublishSubject does not replay, so any click emitted before a subscriber attaches is lost.
     */
    override val onQualitySelected: PublishSubject<QualityViewData> = PublishSubject.create()

    override fun onProvideTheme(): Int {
        return R.style.TvGuidedPanelTheme
    }

    override fun onGuidedActionClicked(action: GuidedAction?) {
        super.onGuidedActionClicked(action)
        // Only rows built as QualityGuideAction emit a selection, so the plain fallback action
        // that the Builder makes without a quality is ignored here.
        val guidedAction = action ?: return
        if (guidedAction is QualityGuideAction) {
            onQualitySelected.onNext(guidedAction.quality)
        }
    }

    companion object {
        fun newInstance(): QualitySelectionFragment = QualitySelectionFragment()
    }

    override fun showQualities(qualities: List<QualityViewData>) {
        // All rows share check set 1, which makes them one exclusive group. Assigning a new list
        // replaces every earlier row, including its checked state.
        actions = qualities.map { quality ->
            QualityGuideAction.Builder(requireContext())
                .quality(quality)
                .title(quality.title)
                .checkSetId(1)
                .enabled(true)
                .focusable(true)
                .build()
        }
    }

    override fun setSelectedPosition(position: Int) {
        // The position must fall within the most recently shown list. notifyActionChanged is
        // needed so the row is redrawn with the new checked flag.
        actions[position].isChecked = true
        selectedActionPosition = position
        notifyActionChanged(position)
    }

    /**
     * Leaves selectedActionPosition as it is and only unchecks and redraws that row.
     */
    override fun clearAtPosition(position: Int) {
        actions[position].isChecked = false
        notifyActionChanged(position)
    }

    private class QualityGuideAction : GuidedAction {
        val quality: QualityViewData

        constructor(quality: QualityViewData) : super() {
            this.quality = quality
        }

        class Builder(context: Context) : GuidedAction.Builder(context) {

            private var quality: QualityViewData? = null

            fun quality(quality: QualityViewData): Builder {
                this.quality = quality
                return this
            }

            /**
             * When no quality was set, a plain GuidedAction is built instead. applyValues then
             * copies the builder's title, check set and flags onto whichever action was made.
             */
            override fun build(): GuidedAction {
                val quality = this.quality
                val action = quality?.let {
                    QualityGuideAction(quality)
                } ?: GuidedAction.Builder(context).build()
                applyValues(action)
                return action
            }
        }
    }
}
