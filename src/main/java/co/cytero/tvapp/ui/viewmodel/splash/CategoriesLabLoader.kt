package co.cytero.tvapp.ui.viewmodel.splash

import co.cytero.core.api.model.Content
import co.cytero.tvapp.CategoriesLab
import io.reactivex.Observable

/**
 * Loads the browse categories before the main screen opens.
 */
interface CategoriesLabLoader {

    fun loadData(): Observable<List<Content>>

    /**
     * The lab is asked for when loading starts, not when the loader is built.
     */
    class Impl(private val categoriesLab: () -> CategoriesLab) : CategoriesLabLoader {

        override fun loadData(): Observable<List<Content>> = Observable.defer { categoriesLab().loadData() }
    }
}
