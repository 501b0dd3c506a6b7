/*
 * Toggles a playing entity's watch-later state. process only pushes the entity into a subject. The
 * pipeline built in init resolves the entity to a VideoItem, from the cache first and otherwise
 * from the data repository, and then saves or removes that item. The subscription is added to the
 * given disposable, so its lifetime is tied to that container.
 */
package co.cytero.videoapp.ui.viewmodel.playback.settings.watchlater

import co.cytero.common.cache.ICacheRepository
import co.cytero.common.data.IDataRepository
import co.cytero.core.api.model.Season
import co.cytero.core.api.model.VideoItem
import co.cytero.core.data.entity.PlayingVideoEntity
import co.cytero.core.data.watchlater.WatchLaterSource
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.subscribeNoErrors

import io.reactivex.Maybe
import io.reactivex.subjects.PublishSubject

interface WatchLaterProcessor {

    fun process(video: PlayingVideoEntity)

    class Impl(disposable: AddDisposable,
               cacheRepository: ICacheRepository,
               dataRepository: IDataRepository,
               private val watchLaterSource: WatchLaterSource) : WatchLaterProcessor {

        // Bridges process to the pipeline. A PublishSubject keeps no past items, so only entities
        // sent after init has subscribed are handled.
        private val entity = PublishSubject.create<PlayingVideoEntity>()

        init {
            // switchMapMaybe drops a lookup that is still pending when a newer entity arrives, so
            // only the latest request toggles.
            disposable += entity.switchMapMaybe<VideoItem> { video ->
                val id = video.video.id.id
                val cachedVideoItem = cacheRepository.getItemByUid(id)
                // A cache hit skips the repository call.
                if (cachedVideoItem != null) {
                    Maybe.just(cachedVideoItem)
                } else {
                    // Any other entity kind gives an empty Maybe. onErrorComplete turns any lookup
                    // error into completion, so nothing is toggled. That includes the error from
                    // first when no episode matches.
                    when (video) {
                        is PlayingVideoEntity.Video -> dataRepository.getVideo(id).toMaybe()
                        is PlayingVideoEntity.Movie -> dataRepository.getMovie(id).toMaybe()
                        // Episodes are looked up among all episodes of the series' seasons
                        is PlayingVideoEntity.Episode -> dataRepository
                                .getSeriesEpisodes(video.series.id.value)
                                .map { it.flatMap(Season::episodes) }
                                .map { it.first { episode -> episode.uid == id } }
                                .toMaybe()
                        else -> Maybe.empty()
                    }
                }.onErrorComplete()
            }.subscribeNoErrors { video ->
                if (watchLaterSource.isSaved(video.uid)) {
                    // Each processed item flips its state: a saved item is removed, an unsaved one
                    // is saved.
                    watchLaterSource.remove(video)
                } else {
                    watchLaterSource.save(video)
                }
            }
        }

        override fun process(video: PlayingVideoEntity) {
            entity.onNext(video)
        }
    }
}
