/*
 * Wraps the search EditText as a SearchQueryPanel view, and pairs it with a view model that shares
 * the field's text as a query stream. The view focuses the field and opens the keyboard as soon as
 * it is constructed. The view model keeps the query stream connected for its whole life and hides
 * the keyboard when it is disposed. The factory builds a view model for a given view.
 */
package co.cytero.videoapp.ui.viewmodel.search

import android.text.Editable
import android.text.TextWatcher
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import co.cytero.core.ui.viewmodel.search.SearchQueryPanel
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.di.dependencies.SearchDependencies
import co.cytero.extenstions.find
import co.cytero.extenstions.hideKeyboard
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.subscribeNoEvents
import co.cytero.extenstions.showKeyboard
import co.cytero.videoapp.R
import io.reactivex.Observable

/**
 * The phone's search field. The keyboard opens with the screen and closes when the search is
 * submitted or the panel goes away.
 */
object SearchQueryPanelImpl {

    class View(view: android.view.View) : SearchQueryPanel.View {

        private val queryField: EditText = view.find(R.id.search_query)

        /**
         * Each subscriber gets its own watcher, which is removed on dispose. startWith reads the
         * field at subscribe time, so the first value is the text already typed.
         */
        override val query: Observable<String> = Observable.create<String> { emitter ->
            val watcher = object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    emitter.onNext(s?.toString().orEmpty())
                }
            }
            queryField.addTextChangedListener(watcher)
            emitter.setCancellable { queryField.removeTextChangedListener(watcher) }
        }.startWith(Observable.fromCallable { queryField.text.toString() })

        init {
            // Only the search action is consumed. Returning false for any other action leaves it
            // to the editor's default handling.
            queryField.setOnEditorActionListener { _, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard()
                    true
                } else {
                    false
                }
            }
            queryField.requestFocus()
            queryField.showKeyboard()
        }

        override fun hideKeyboard() {
            queryField.hideKeyboard()
            queryField.clearFocus()
        }
    }

    class ViewModel(private val view: SearchQueryPanel.View) : BaseViewModel(), SearchQueryPanel.ViewModel {

        /**
         * Shared, so the latest query reaches later subscribers while the panel lives.
         */
        override val query: Observable<String> = view.query.replay(1).refCount()

        init {
            // Registered as a disposable, so disposing the view model runs hideKeyboard on the
            // view.
            plusAssign(Observables.doOnDispose { view.hideKeyboard() })
            // This internal subscriber keeps the refCount above zero, so the replayed query stays
            // connected even when no one else listens.
            plusAssign(query.subscribeNoEvents())
        }

        override fun endEditing() {
            view.hideKeyboard()
        }
    }

    class ViewModelFactoryImpl(@Suppress("unused") private val dependencies: SearchDependencies) : SearchQueryPanel.ViewModelFactory {
        override fun createSearchQueryPanel(view: SearchQueryPanel.View): SearchQueryPanel.ViewModel = ViewModel(view)
    }
}
