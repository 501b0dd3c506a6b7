package co.cytero.tvapp.presenters

import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector

/**
 * Presents every row of a rows page as a list row whose focused card casts a shadow.
 */
class ShadowRowPresenterSelector : PresenterSelector() {

    private val listRowPresenter = ListRowPresenter().apply {
        shadowEnabled = true
    }

    override fun getPresenter(item: Any?): Presenter = listRowPresenter

    override fun getPresenters(): Array<Presenter> = arrayOf(listRowPresenter)
}
