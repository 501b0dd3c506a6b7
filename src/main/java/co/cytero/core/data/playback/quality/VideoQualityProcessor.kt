/*
 * Turns the provider's quality list into one track per height, picks a track from it, and applies
 * that pick to the track selector. A per-video choice from selectForVideo takes priority over the
 * global selected quality. That choice is reset whenever the provider emits None. selectedQuality
 * holds the latest pick and starts as None. A second subscription forwards each change of format
 * to the selector on the main scheduler. The shared list is replayed to late subscribers.
 */
package co.cytero.core.data.playback.quality

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.data.entity.playback.Quality
import co.cytero.core.data.playback.player.LocalVideoPlayer
import co.cytero.extenstions.rx2.Disposables
import co.cytero.extenstions.rx2.subscribeNoErrors
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import tv.powr.koptional.None
import tv.powr.koptional.Optional
import tv.powr.koptional.Some
import tv.powr.koptional.toOptional

interface VideoQualityProcessor {
    val videoQualities: Observable<List<LocalVideoPlayer.VideoQuality>>
    val selectedQuality: Observable<Optional<LocalVideoPlayer.VideoQuality>>

    fun selectForVideo(quality: Quality)

    class Impl(
        qualityProvider: QualityProvider,
        qualitySelector: VideoQualitySelector,
        globalQualitiesSource: GlobalQualitiesSource,
        schedulers: SchedulersSet,
        disposable: Disposables
    ) : VideoQualityProcessor {

        // A PublishSubject keeps no value, so combineLatest adds startWith(None) to be able to
        // emit before any per-video choice.
        private val currentVideoSelection: PublishSubject<Optional<Quality>> = PublishSubject.create()

        override fun selectForVideo(quality: Quality) {
            currentVideoSelection.onNext(quality.toOptional())
        }

        override val selectedQuality: BehaviorSubject<Optional<LocalVideoPlayer.VideoQuality>> =
            BehaviorSubject.createDefault(None)

        // One track per height (the highest bitrate), tallest first
        override val videoQualities = qualityProvider.qualities
            .doOnNext {
                // With no qualities known, the per-video choice is dropped so that the global
                // quality applies to the next list.
                if (it is None) {
                    currentVideoSelection.onNext(None)
                }
            }
            .map {
                when (it) {
                    is Some -> {
                        // Example: tracks 720p@2M, 720p@3M and 1080p@5M become [1080p@5M,
                        // 720p@3M].
                        it.value.groupBy { it.format.height }
                            .mapNotNull { it.value.maxByOrNull { it.format.bitrate } }
                            .sortedByDescending { it.format.height }
                    }
                    else -> emptyList()
                }
            }
            .replay(1)
            .refCount()

        init {
            disposable += Observable.combineLatest(
                videoQualities,
                globalQualitiesSource.selectedQuality.distinctUntilChanged(),
                currentVideoSelection.startWith(None),
                { qualities, selected, currentVideoSelectionQuality ->
                    val selectedQuality = (currentVideoSelectionQuality as? Some)?.value ?: selected
                    // Takes the first (tallest) track not taller than the target. If every track
                    // is taller, it takes the shortest. For heights [1080, 720, 480], a target of
                    // 600 gives 480, and a target of 360 also gives 480. An empty list gives None.
                    val quality = when (selectedQuality) {
                        // Auto yields None, which clears the overrides so the player chooses by
                        // itself.
                        Quality.Auto -> null
                        else -> qualities.find { it.format.height <= selectedQuality.resolution } ?: qualities.lastOrNull()
                    }
                    quality.toOptional()
                })
                .distinctUntilChanged()
                .subscribeNoErrors(selectedQuality)
        }

        init {
            // Compares by format, so an equal track re-emitted does not rebuild the selector
            // parameters.
            disposable += selectedQuality.distinctUntilChanged { v -> v.toNullable()?.format }
                .observeOn(schedulers.main)
                .subscribeNoErrors {
                    when (it) {
                        is None -> qualitySelector.clear()
                        is Some -> qualitySelector.setQuality(it.value)
                    }
                }
        }
    }
}
