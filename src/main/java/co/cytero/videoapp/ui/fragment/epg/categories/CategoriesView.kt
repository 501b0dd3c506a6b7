/*
 * Binds the categories RecyclerView to the Categories.View contract. Items are handed to an
 * AsyncCompositeDelegateAdapter configured with diffUtil, taps on an item are forwarded through a
 * PublishSubject, and visibility and scrolling are applied directly to the list. The list is laid
 * out horizontally with the slow-scrolling layout manager, and each item gets equal left and right
 * spacing.
 */
package co.cytero.videoapp.ui.fragment.epg.categories

import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.cytero.common.patterns.AsyncCompositeDelegateAdapter
import co.cytero.extenstions.find
import co.cytero.extenstions.setVisible
import co.cytero.videoapp.R
import co.cytero.videoapp.ui.adapter.SpacesItemDecoration
import co.cytero.videoapp.ui.fragment.epg.categories.adapters.CategoryAdapter
import io.reactivex.subjects.PublishSubject

class CategoriesView(view: ViewGroup) : Categories.View {
    /**
     * A PublishSubject does not replay taps, so a subscriber only sees selections made after it
     * subscribes.
     */
    override val onCategorySelected: PublishSubject<CategoryViewData> = PublishSubject.create()

    private val recyclerView = view.find<RecyclerView>(R.id.categories)

    /**
     * Category titles list adapter
     * */
    private val adapter = AsyncCompositeDelegateAdapter<CategoryViewData>(
            diffCallback = diffUtil,
            adapters = arrayOf(
                    CategoryAdapter(onCategorySelected::onNext)
            )
    )

    init {
        with(recyclerView) {
            layoutManager = CategoriesLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@CategoriesView.adapter
            setHasFixedSize(true)
            val spacing = view.resources.getDimensionPixelSize(co.cytero.videoapp.R.dimen.small_margin)
            addItemDecoration(SpacesItemDecoration(left = spacing, right = spacing))
        }
    }

    override fun setCategories(items: List<CategoryViewData>) {
        // The new list is diffed against the current one through diffUtil, which matches items by
        // uid.
        adapter.submitList(items)
    }

    override fun scrollToPosition(position: Int) {
        recyclerView.smoothScrollToPosition(position)
    }

    override fun setVisibility(isVisible: Boolean) {
        recyclerView.setVisible(isVisible)
    }
}
