package co.cytero.tvapp.presenters.thumbnail

import androidx.leanback.widget.Presenter
import androidx.leanback.widget.PresenterSelector
import tv.powr.core.ui.adapters.ThumbnailViewData

/**
 * Presents thumbnail items as cards. A long press on a card passes its item to longClick.
 */
class ThumbnailPresenterSelector(longClick: (ThumbnailViewData) -> Unit) : PresenterSelector() {

    private val presenter = ThumbnailCardPresenter(longClick)

    override fun getPresenter(item: Any?): Presenter = presenter

    override fun getPresenters(): Array<Presenter> = arrayOf(presenter)
}
