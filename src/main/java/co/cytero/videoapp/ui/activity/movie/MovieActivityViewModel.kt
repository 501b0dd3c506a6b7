package co.cytero.videoapp.ui.activity.movie

import android.os.Bundle
import androidx.lifecycle.ViewModel
import co.cytero.common.data.IDataRepository
import co.cytero.core.api.model.Channel
import co.cytero.core.api.model.VideoItem
import co.cytero.videoapp.CyteroApplication
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import tv.powr.koptional.None
import tv.powr.koptional.Optional
import tv.powr.koptional.Some

/**
 * The movie or series of the details screen. It gives the item from the arguments at once, then
 * the full item as loaded (None when loading failed). The load runs once for the screen's lifetime.
 */
class MovieActivityViewModel(
    arguments: Bundle,
    dataRepository: IDataRepository = CyteroApplication.getInstance().appComponent.provideDataRepository()
) : ViewModel() {

    val contentType: String = MovieInfoFragment.getContentTypeExtra(arguments)
    val channel: Channel = MovieInfoFragment.getChannelExtra(arguments)
    val movie: VideoItem = MovieInfoFragment.getMovieExtra(arguments)

    private val loading = BehaviorSubject.createDefault(true)
    private var connection: Disposable? = null

    private val movieStream: Observable<Optional<VideoItem>> =
        (if (contentType == "series") dataRepository.getSeries(movie.uid) else dataRepository.getMovie(movie.uid))
            .map<Optional<VideoItem>> { Some(it) }
            .onErrorReturnItem(None)
            .doFinally { loading.onNext(false) }
            .toObservable()
            .startWith(Some(movie))
            .replay(1)
            .autoConnect(1) { connection = it }

    fun onMovieSubject(): Observable<Optional<VideoItem>> = movieStream

    fun isLoading(): Observable<Boolean> = loading

    override fun onCleared() {
        connection?.dispose()
        super.onCleared()
    }
}
