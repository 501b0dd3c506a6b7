package co.cytero.videoapp.viewmodels

import android.view.View
import androidx.lifecycle.ViewModel
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Carries clicks on the action bar's buttons, by view id, from the action bar to the screen that
 * acts on them. Shared through the activity.
 */
class ToolbarViewModel : ViewModel() {

    private val toolbarViewClicks = PublishSubject.create<Int>()

    fun onViewClicked(view: View) {
        toolbarViewClicks.onNext(view.id)
    }

    fun onToolbarViewClicked(): Observable<Int> = toolbarViewClicks
}
