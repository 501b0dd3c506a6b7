package co.cytero.common.playback

import co.cytero.common.data.PrepareManager
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.ads.IAdsManager
import co.cytero.videoapp.repositories.progress.IHistoryProgressRepository
import javax.inject.Inject

/**
 * The app services a playback manager works with, injected from the app graph when it is built.
 */
abstract class BasePlaybackManager {

    @Inject
    lateinit var mPrepareManager: PrepareManager

    @Inject
    lateinit var mAdsManager: IAdsManager

    @Inject
    lateinit var mHistoryRepository: IHistoryProgressRepository

    init {
        CyteroApplication.getInstance().appComponent.inject(this)
    }
}
