/*
 * Finds a cached Channel whose code equals the given id, returning the first match or null. The
 * repository is injected from the application component in init, so it is set before getChannel
 * can run.
 */
package co.cytero.videoapp.ui.fragment.subscriptions

import androidx.lifecycle.ViewModel

import co.cytero.common.cache.ICacheRepository
import co.cytero.core.api.model.Channel
import co.cytero.videoapp.CyteroApplication

import javax.inject.Inject

class SubscriptionsViewModel : ViewModel() {

    @Inject
    lateinit var cacheRepository: ICacheRepository

    init {
        CyteroApplication.getInstance().appComponent.inject(this)
    }

    fun getChannel(id: String): Channel? = cacheRepository.getChannels().find { it.code == id }
}
