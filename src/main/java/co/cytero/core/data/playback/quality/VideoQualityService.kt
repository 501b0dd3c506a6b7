/*
 * Decides which player track should play by combining the current video's tracks, the global
 * default and any per-video choice. Tracks are reduced to one per height, tallest first.
 * combineQualities picks a track, or None for Auto, and publishes it in selectedQuality. A second
 * subscription then applies that result to QualitySource on the main scheduler.
 */
package co.cytero.core.data.playback.quality

import co.cytero.common.schedulers.SchedulersSet
import co.cytero.extenstions.rx2.Disposables
import co.cytero.extenstions.rx2.subscribeNoErrors
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import tv.powr.koptional.None
import tv.powr.koptional.Optional
import tv.powr.koptional.Some
import tv.powr.koptional.toOptional
import tv.powr.videoplayer.quality.QualitySource

interface VideoQualityService {
    val videoQualities: Observable<List<tv.powr.videoplayer.quality.Quality>>
    val selectedQuality: Observable<Optional<tv.powr.videoplayer.quality.Quality>>

    fun selectForVideo(quality: Quality)

    class Impl(
        qualitySource: QualitySource,
        globalQualitiesSource: GlobalQualitiesSource,
        schedulers: SchedulersSet,
        disposable: Disposables,
    ) : VideoQualityService {

        // Holds the per-video override, which takes precedence over the global default. An empty
        // track list resets it to None.
        private val currentVideoSelection = PublishSubject.create<Optional<Quality>>()

        override val selectedQuality: BehaviorSubject<Optional<tv.powr.videoplayer.quality.Quality>> =
            BehaviorSubject.createDefault(None)

        // replay(1).refCount() shares one upstream subscription and gives late subscribers the
        // latest list.
        override val videoQualities: Observable<List<tv.powr.videoplayer.quality.Quality>> =
            qualitySource.quality
                .doOnNext { qualities ->
                    if (qualities.isEmpty()) {
                        currentVideoSelection.onNext(None)
                    }
                }
                .map { qualities ->
                    qualities
                        .groupBy { it.format.height }.values
                        .mapNotNull { group -> group.maxByOrNull { it.format.bitrate }}
                        .sortedByDescending { it.format.height }
                }
                .replay(1)
                .refCount()

        init {
            // combineLatest waits for every source to emit once. startWith(None) lets it emit
            // before any per-video pick is made.
            disposable += Observable.combineLatest(
                videoQualities,
                globalQualitiesSource.selectedQuality.distinctUntilChanged(),
                currentVideoSelection.startWith(None),
                ::combineQualities
            )
                .distinctUntilChanged()
                .subscribeNoErrors(selectedQuality)

            disposable += selectedQuality
                .distinctUntilChanged { it.toNullable()?.format }
                .observeOn(schedulers.main)
                .subscribeNoErrors { quality ->
                    when (quality) {
                        None -> qualitySource.clearQualitySelection()
                        is Some -> qualitySource.selectQuality(quality.value)
                    }
                }
        }

        override fun selectForVideo(quality: Quality) {
            currentVideoSelection.onNext(Some(quality))
        }
    }
}

private fun combineQualities(
    qualities: List<tv.powr.videoplayer.quality.Quality>,
    selectedQuality: Quality,
    currentVideoSelectionQuality: Optional<Quality>
): Optional<tv.powr.videoplayer.quality.Quality> {
    // A selection for the current video takes precedence over the global selection
    val currentAspectRatio = (currentVideoSelectionQuality as? Some)?.value ?: selectedQuality

    // Handle Auto quality case
    if (currentAspectRatio == Quality.Auto) {
        return None
    }

    currentAspectRatio as Quality.Manual

    // Because the list is tallest first, this picks the tallest track not above the target. With a
    // target of 720 and tracks 1080, 720 and 480, it picks 720. A target of 100 falls back to the
    // shortest track, and an empty list gives None.
    return (qualities.firstOrNull { it.format.height <= currentAspectRatio.resolution }
        ?: qualities.lastOrNull())
        .toOptional()
}
