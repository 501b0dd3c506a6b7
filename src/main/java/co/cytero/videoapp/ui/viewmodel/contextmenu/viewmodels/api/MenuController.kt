package co.cytero.videoapp.ui.viewmodel.contextmenu.viewmodels.api

import co.cytero.videoapp.ui.viewmodel.contextmenu.ContextItem
import io.reactivex.Observable
import tv.powr.koptional.Optional

/**
 * The open context menu as its view sees it: the entries (None while there is no menu), a progress
 * flag and the signal to close.
 */
interface MenuController {

    val items: Observable<Optional<List<ContextItem>>>

    val close: Observable<Unit>

    val progress: Observable<Boolean>

    fun onItemClicked(item: ContextItem)

    /**
     * The menu was dismissed by the user or its host.
     */
    fun dismissed()
}
