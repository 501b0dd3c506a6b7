/*
 * Pairs a radio-group filter view with a view model that publishes the chosen search filter. The
 * view model observes the repository's filter list on the main scheduler. It has the view build
 * one radio button per filter only when there are more than one, and pushes the first filter as
 * the default selection. Later user checks are mapped back to their Filter through each button's
 * tag and forwarded into the same BehaviorSubject. Both subscriptions are passed to plusAssign.
 */
package co.cytero.core.ui.viewmodel.search

import android.widget.RadioButton
import android.widget.RadioGroup
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.search.FiltersRepository
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.core.util.DPLog
import co.cytero.extenstions.ViewUtils
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.R
import com.jakewharton.rxbinding2.widget.RxRadioGroup
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import tv.powr.koptional.rxjava2.filterSome
import tv.powr.koptional.toOptional

object SearchFilters {
    interface View {
        val filterSelected: Observable<FiltersRepository.Filter>

        fun setFilters(filters: List<FiltersRepository.Filter>)

        fun setFiltersVisibility(visible: Boolean)

        class Impl(
                view: android.view.View,
                private val itemLayout: Int
        ) : View {
            private val filtersGroup = ViewUtils.find(view, R.id.filters_group_container) as RadioGroup

            // The checked button carries its filter as the view tag
            override val filterSelected = RxRadioGroup.checkedChanges(filtersGroup)
                    .map { rbId ->
                        (ViewUtils
                                .findNullable<android.view.View>(filtersGroup, rbId)
                                ?.tag as? FiltersRepository.Filter).toOptional()
                    }
                    .filterSome()

            override fun setFilters(filters: List<FiltersRepository.Filter>) {
                filters.forEachIndexed { index, filter ->
                    val chip = ViewUtils.inflate(filtersGroup, itemLayout) as RadioButton
                    // A fresh ID lets the checked ID emitted by checkedChanges be resolved back to
                    // this button and its tagged filter.
                    chip.id = android.view.View.generateViewId()
                    chip.tag = filter
                    filtersGroup.addView(chip)
                    chip.setText(filter.title)

                    // The first and last chips point their outer focus at themselves, so left or
                    // right focus movement stops at the ends of the group.
                    if (index == 0) {
                        // Checking this chip changes the group's checked ID, so filterSelected
                        // also emits the first filter.
                        chip.isChecked = true
                        chip.nextFocusLeftId = chip.id
                    }
                    if (index == filters.size-1) {
                        chip.nextFocusRightId = chip.id
                    }
                }
            }

            override fun setFiltersVisibility(visible: Boolean) {
                ViewUtils.setVisible(filtersGroup, visible)
            }
        }
    }

    interface ViewModel : Disposable {
        val selectedFilter: Observable<FiltersRepository.Filter>

        class Impl(
                view: SearchFilters.View,
                filtersRepository: FiltersRepository,
                schedulers: SchedulersSet
        ) : BaseViewModel(), SearchFilters.ViewModel {

            // A BehaviorSubject hands its latest filter to each new subscriber.
            override val selectedFilter: BehaviorSubject<FiltersRepository.Filter> = BehaviorSubject.create()
            init {
                plusAssign(filtersRepository
                        .filters
                        .observeOn(schedulers.main)
                        .subscribeNoErrors { filters ->
                            if (filters.count() > 1) {
                                // Buttons are built only for more than one filter; with exactly
                                // one, the group stays hidden, yet that filter is still selected
                                // below.
                                view.setFilters(filters)
                                view.setFiltersVisibility(true)
                            } else {
                                view.setFiltersVisibility(false)
                            }

                            // An empty list emits nothing, so selectedFilter keeps whatever it
                            // last held, or nothing at all.
                            if (filters.isNotEmpty()) {
                                selectedFilter.onNext(filters.first())
                            } else {
                                DPLog.e("Can't make search without any filers")
                            }
                        })

                // Each filter the user checks is pushed into selectedFilter and replaces the
                // default first filter.
                plusAssign(view.filterSelected subscribeNoErrors selectedFilter)
            }
        }
    }
}
