package co.cytero.core.ui.viewmodel.search

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * The query input of the search screen.
 */
object SearchQueryPanel {

    interface View {
        /**
         * The query text as the user types or speaks it.
         */
        val query: Observable<String>

        fun hideKeyboard()
    }

    interface ViewModel : Disposable {
        val query: Observable<String>

        /**
         * Ends the input, for instance when a result is opened.
         */
        fun endEditing()
    }

    interface ViewModelFactory {
        fun createSearchQueryPanel(view: View): ViewModel
    }
}
