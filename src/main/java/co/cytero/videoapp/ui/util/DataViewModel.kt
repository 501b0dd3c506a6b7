package co.cytero.videoapp.ui.util

import androidx.lifecycle.ViewModel
import co.cytero.common.data.IDataRepository
import co.cytero.common.data.PrepareManager
import co.cytero.videoapp.CyteroApplication
import javax.inject.Inject

/**
 * A screen-scoped holder of the data repository and the prepare manager. It injects itself when
 * created, so both are set before a screen reads them.
 */
class DataViewModel : ViewModel() {

    @Inject
    lateinit var dataRepository: IDataRepository

    @Inject
    lateinit var prepareManager: PrepareManager

    init {
        CyteroApplication.getInstance().appComponent.inject(this)
    }
}
