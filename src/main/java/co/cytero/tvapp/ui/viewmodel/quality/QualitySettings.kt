/*
 * Builds a quality picker. Once the global source yields its qualities, each one becomes view data
 * with a display title and is pushed to the view. The stored selection is then mapped to a list
 * position to highlight, and user picks are mapped back to a Quality and saved to the source. Both
 * position streams are merged so the previously highlighted row can be cleared when the position
 * changes. Every subscription is added to the view model.
 */
package co.cytero.tvapp.ui.viewmodel.quality

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.platform.StringResources
import co.cytero.core.data.playback.quality.GlobalQualitiesSource
import co.cytero.core.data.playback.quality.Quality
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.extenstions.rx2.diff
import co.cytero.extenstions.rx2.filterTrue
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.extenstions.rx2.takeFirst
import co.cytero.tvapp.ui.viewmodel.quality.viewdata.QualityViewData
import co.cytero.videoapp.R
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import tv.powr.koptional.toOptional
import tv.powr.koptional.rxjava2.filterSome

object QualitySettings {
    interface View {
        fun showQualities(qualities: List<QualityViewData>)
        val onQualitySelected: Observable<QualityViewData>
        fun setSelectedPosition(position: Int)
        fun clearAtPosition(position: Int)
    }

    interface ViewModel : Disposable {
        class Impl(
            private val view: View,
            private val globalQualitiesSource: GlobalQualitiesSource,
            private val stringResources: StringResources,
            private val schedulers: SchedulersSet
        ) : BaseViewModel(), ViewModel {
            /**
             * All wiring waits for the first emitted list, because the positions and lookups below
             * depend on it.
             */
            init {
                this += globalQualitiesSource.provideQualities().takeFirst()
                    .observeOn(schedulers.main)
                    .subscribeNoErrors { createSubscriptions(qualities = it) }
            }

            private fun createSubscriptions(qualities: List<Quality>) {
                val qualitiesViewData = qualities
                    .map {
                        // Auto gets a fixed label, and every other quality formats its resolution
                        // into a string resource.
                        val qualityName =
                            if (it is Quality.Auto) stringResources.getString(R.string.auto)
                            else stringResources.getString(R.string.n_p, it.resolution)
                        QualityViewData(
                            resolution = it.resolution,
                            title = qualityName
                        )
                    }
                view.showQualities(qualities = qualitiesViewData)

                // Resolves the selected quality to its row by resolution. For rows with
                // resolutions 1080, 720 and 480 and a selection of 720, this yields 1. An
                // unmatched resolution gives -1, which is filtered out. share lets the two
                // subscribers below use this one stream.
                val selectedQualityPositions = globalQualitiesSource.selectedQuality
                    .takeFirst()
                    .map { selectedQuality ->
                        qualitiesViewData.indexOfFirst { it.resolution == selectedQuality.resolution }
                    }
                    .filterTrue(predicate = { it != -1 })
                    .share()
                this += selectedQualityPositions
                    .distinctUntilChanged()
                    .observeOn(schedulers.main)
                    .subscribeNoErrors { view.setSelectedPosition(position = it) }

                // Each pick is matched back to a Quality by resolution, and picks with no match
                // become an empty optional and are dropped.
                this += view.onQualitySelected
                    .distinctUntilChanged()
                    .map { qualities.find { quality -> quality.resolution == it.resolution }.toOptional() }
                    .filterSome()
                    .observeOn(schedulers.main)
                    .subscribeNoErrors(globalQualitiesSource::setQuality)

                // Clear the previously highlighted position whenever the selection changes
                this += Observable
                    .merge(
                        selectedQualityPositions,
                        view
                            .onQualitySelected
                            .map(qualitiesViewData::indexOf)
                    )
                    .diff()
                    .observeOn(schedulers.main)
                    .subscribeNoErrors { (prev) -> view.clearAtPosition(prev) }
            }
        }
    }
}
