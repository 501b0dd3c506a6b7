/*
 * Decides, for each newly prepared video, whether to ask the user to log in, and signals that
 * through showAuth. preparedVideo feeds a stream that drops repeats of the same id and pairs each
 * video with the latest skip flag. Each check then looks at access type, settings and session, and
 * the skip flag set by ignoreAuth is cleared after every checked video.
 */
package co.cytero.tvapp.ui

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.cytero.core.api.model.VideoItem
import co.cytero.extenstions.rx2.plusAssign
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.data.Session
import co.cytero.videoapp.util.ApplicationSettings
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

class AccessTypeViewModel(appSettings: ApplicationSettings) : ViewModel() {
    private val disposables = CompositeDisposable()

    /**
     * Starts as false, so withLatestFrom always has a value and the first video is checked without
     * waiting for ignoreAuth.
     */
    private val ignoreAuth = BehaviorSubject.createDefault(false)
    private val currentVideo: PublishSubject<VideoItem> = PublishSubject.create()
    private val showAuthSubject = PublishSubject.create<Unit>()
    val showAuth: Observable<Unit> = showAuthSubject

    init {
        // Example: videos with ids 1, 1, 2 give checks for 1 and 2 only, and a prompt needs all
        // four conditions true at once.
        val observable = currentVideo
            .distinctUntilChanged { prev, item ->
                prev.id == item.id
            }
            .withLatestFrom(ignoreAuth) { video, ignore ->
                "requires login" == video.accessType && appSettings.isUserAuthEnabled && !ignore && Session.getInstance().isAnonymous
            }
        disposables += observable.subscribeNoErrors { showAuth ->
            if(showAuth) {
                showAuthSubject.onNext(Unit)
            }
            // The skip applies to a single video only
            ignoreAuth.onNext(false)
        }
    }

    fun preparedVideo(video: VideoItem) {
        currentVideo.onNext(video)
    }

    fun ignoreAuth() {
        ignoreAuth.onNext(true)
    }

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    class Factory(
        private val appSettings: ApplicationSettings
    ) : ViewModelProvider.Factory {
        /**
         * Returns an AccessTypeViewModel for any requested class, and the unchecked cast relies on
         * callers asking for this type.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            @Suppress("UNCHECKED_CAST")
            return AccessTypeViewModel(appSettings) as T
        }
    }

}
