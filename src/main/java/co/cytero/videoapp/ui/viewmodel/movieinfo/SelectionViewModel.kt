package co.cytero.videoapp.ui.viewmodel.movieinfo

import androidx.lifecycle.ViewModel
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.PublishSubject

/**
 * Carries what the user picked on the details screens or what a deep link selects (play a movie, series,
 * episode or extra, or leave) to the activity that acts on it, on the main thread. Shared through the activity.
 */
class SelectionViewModel : ViewModel() {

    private val selectedItems = PublishSubject.create<SelectedItem>()

    fun selectItem(item: SelectedItem) {
        selectedItems.onNext(item)
    }

    fun onPublishItemSelected(): Observable<SelectedItem> = selectedItems.observeOn(AndroidSchedulers.mainThread())
}
