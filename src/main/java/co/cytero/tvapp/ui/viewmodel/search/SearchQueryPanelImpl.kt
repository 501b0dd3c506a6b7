/*
 * Builds the search text field panel for the TV app. View.Impl wraps the SearchBar widget and
 * exposes typed queries and speech orb focus as Observables. ViewModel.Impl subscribes to those
 * streams, switching the hint with orb focus and keeping the query stream alive.
 * ViewModelFactoryImpl wires a view to a view model along with the voice input setting.
 */
package co.cytero.tvapp.ui.viewmodel.search

import android.Manifest
import android.app.Activity
import android.graphics.Color
import android.widget.Toast

import androidx.core.app.ActivityCompat
import androidx.leanback.widget.SearchOrbView

import co.cytero.core.ui.viewmodel.search.SearchQueryPanel
import co.cytero.core.ui.viewmodels.BaseViewModel
import co.cytero.di.dependencies.SearchDependencies
import co.cytero.extenstions.find
import co.cytero.extenstions.hideKeyboard
import co.cytero.extenstions.rx2.Observables
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.extenstions.rx2.subscribeNoEvents
import co.cytero.tvapp.core.data.platform.VoiceInputEnabledProvider
import co.cytero.tvapp.ui.widgets.SearchBar
import co.cytero.tvapp.ui.widgets.onQueryChanged
import co.cytero.videoapp.R

import io.reactivex.Observable

object SearchQueryPanelImpl {

    interface View : SearchQueryPanel.View {

        fun setHint(hintRes: Int)

        fun setSpeechOrbVisibility(visible: Boolean)

        val onSpeechOrbFocused: Observable<Boolean>

        class Impl(view: android.view.View) : View {

            private val resources = view.resources
            private val searchBar : SearchBar = view.find(R.id.search_bar_view)

            // Orb colours used while speech is not being recognized; they are applied in init
            // before setNotRecognizing.
            private val notRecognizingOrbColors = SearchOrbView.Colors(Color.parseColor("#2d2d33"), Color.parseColor("#45454e"))

            override val query = searchBar.onQueryChanged()

            // Each subscriber installs its own focus listener on the bar, and disposing clears the
            // listener by setting it to null.
            override val onSpeechOrbFocused = Observable.create<Boolean> { e ->
                searchBar.setSpeechOrbFocusListener {  e.onNext(it)  }
                e.setCancellable { searchBar.setSpeechOrbFocusListener(null) }
            }

            init {
                searchBar.setRecognitionErrorListener {
                    Toast.makeText(searchBar.context, resources.getString(R.string.search_recognition_failed_message), Toast.LENGTH_SHORT).show()
                }
                // The permission request needs the bar's context to be an Activity, because the
                // cast fails for any other context; the result comes back to that activity under
                // this request code.
                searchBar.setRecordAudioPermissionListener {
                    ActivityCompat.requestPermissions(searchBar.context as Activity, arrayOf(Manifest.permission.RECORD_AUDIO), 0x78)
                }
                searchBar.setNotRecognizingOrbColors(notRecognizingOrbColors)
                // Runs after the colours are set, so the idle state uses notRecognizingOrbColors.
                searchBar.setNotRecognizing()
            }

            override fun setHint(hintRes: Int) {
                searchBar.setHint(hintRes)
            }

            override fun hideKeyboard() {
                searchBar.hideKeyboard()
                // Clearing focus as well as hiding the keyboard takes the bar out of the editing
                // state.
                searchBar.clearFocus()
            }

            override fun setSpeechOrbVisibility(visible: Boolean) {
                if (visible) {
                    searchBar.showSpeechOrb()
                } else {
                    searchBar.hideSpeechOrb()
                }
            }
        }
    }

    interface ViewModel : SearchQueryPanel.ViewModel {

        class Impl(private val view: View, voiceInputEnabledProvider: VoiceInputEnabledProvider) : BaseViewModel(), ViewModel {

            override fun endEditing() {
                view.hideKeyboard()
            }

            /**
             * Shares a single upstream subscription to the bar's query. Each new subscriber first
             * gets the latest query, and the source stays subscribed while any subscriber remains.
             */
            override val query = view.query.replay(1).refCount()

            init {
                // Hides the keyboard when the view model is disposed.
                plusAssign(Observables.doOnDispose { view.hideKeyboard() })
                // startWith(false) shows the typing hint before any focus event arrives, and
                // distinctUntilChanged skips setHint when the focus value repeats.
                plusAssign(view.onSpeechOrbFocused.startWith(false).distinctUntilChanged().subscribeNoErrors { hasFocus ->
                    view.setHint(if (hasFocus) R.string.search_speak_to_search_hint else R.string.search_type_to_search_hint)
                })
                // Holding one subscription for the view model's lifetime keeps the replayed query
                // current even when no screen is listening.
                plusAssign(query.subscribeNoEvents())

                // Orb visibility is read once at construction and is not updated later.
                view.setSpeechOrbVisibility(voiceInputEnabledProvider.isVoiceInputEnabled())
            }
        }
    }

    class ViewModelFactoryImpl(private val dependencies: SearchDependencies) : SearchQueryPanel.ViewModelFactory {
        /**
         * The view must be this file's View type, or the cast throws.
         */
        override fun createSearchQueryPanel(view: SearchQueryPanel.View) = ViewModel.Impl(view as View, dependencies.provideVoiceInputEnabledProvider())
    }
}
