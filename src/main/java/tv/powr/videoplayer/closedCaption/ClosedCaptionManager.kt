/*
 * Keeps a caption choice alive across changes of caption source: picks go into a selection
 * subject, are saved only while captions are listed, and the saved choice is reapplied to
 * whichever source is current. The caption list follows the latest source, falls back to an empty
 * list when there is none, and is shared with a one-item replay. Both subscriptions made in init
 * belong to the passed CompositeDisposable, so disposing it stops both.
 */
package tv.powr.videoplayer.closedCaption

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3
import io.reactivex.subjects.BehaviorSubject
import tv.powr.koptional.None
import tv.powr.koptional.Optional
import tv.powr.koptional.Some

class ClosedCaptionManager(
    disposable: CompositeDisposable,
    private val closedCaptionSource: Observable<Optional<ClosedCaptionSource>>
) {

    private val closedCaptionSelection = BehaviorSubject.create<Optional<ClosedCaption>>()

    private val savedClosedCaption = BehaviorSubject.create<Optional<ClosedCaption>>()

    val closedCaptions: Observable<List<ClosedCaption>> = closedCaptionSource.switchMap {
        when (it) {
            None -> Observable.just(listOf<ClosedCaption>())
            is Some -> it.value.closedCaptions.distinctUntilChanged()
        }
    }.replay(1).refCount()

    init {
        disposable.add(
            closedCaptionSelection
                .withLatestFrom(
                    closedCaptions,
                    BiFunction { selection: Optional<ClosedCaption>, captions: List<ClosedCaption> ->
                        Pair(selection, captions)
                    }
                )
                .subscribe { (selectedCaption, captions) ->
                    if (captions.isNotEmpty()) {
                        // Picks made while the list is empty are dropped, so a choice made with no
                        // captions loaded never overwrites the saved one.
                        savedClosedCaption.onNext(selectedCaption)
                    }
                }
        )
        // Reruns on any change of list, source or saved choice; nothing happens until all three
        // have emitted, so no source is touched before a choice has been saved.
        disposable.add(
            Observable.combineLatest(
                closedCaptions,
                closedCaptionSource,
                savedClosedCaption,
                Function3 { captions: List<ClosedCaption>,
                            source: Optional<ClosedCaptionSource>,
                            saved: Optional<ClosedCaption> ->
                    Triple(captions, source, saved)
                }
            ).subscribe { (closedCaptions, closedCaptionSource, savedClosedCaptionOption) ->
                when (savedClosedCaptionOption) {
                    None -> closedCaptionSource.toNullable()?.clearClosedCaptionSelection()
                    is Some -> {
                        val savedClosedCaption = savedClosedCaptionOption.value
                        // With no match the source's current selection is left as it is rather
                        // than cleared, e.g. a saved English caption when the new source lists
                        // only French.
                        val matchingClosedCaption = closedCaptions.firstOrNull {
                            it.isEqual(savedClosedCaption)
                        } ?: return@subscribe
                        closedCaptionSource.toNullable()
                            ?.selectClosedCaption(matchingClosedCaption)
                    }
                }
            }
        )
    }

    fun selectClosedCaption(closedCaption: ClosedCaption) {
        closedCaptionSelection.onNext(Some(closedCaption))
    }

    fun clearClosedCaptionSelection() {
        closedCaptionSelection.onNext(None)
    }

}
