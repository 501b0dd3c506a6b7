/*
 * Declares the contract between the categories strip view, which reports tapped CategoryViewData
 * items, and its view model, which republishes the selection as a title.
 */
package co.cytero.videoapp.ui.fragment.epg.categories

import io.reactivex.Observable

object Categories {
    interface ViewModel : tv.powr.arch.ViewModel {

        val onCategorySelected: Observable<String>
    }

    interface View {

        val onCategorySelected: Observable<CategoryViewData>

        fun setVisibility(isVisible: Boolean)

        fun setCategories(items: List<CategoryViewData>)

        fun scrollToPosition(position: Int)
    }
}
