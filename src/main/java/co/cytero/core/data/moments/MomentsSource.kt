/*
 * Loads the moments for one content id, keeps them as a current list, and slots locally added
 * moments into that list by time. The API result is flattened into MomentViewData and shared. The
 * subscription made in the constructor starts the request and seeds the list from it. Afterwards
 * it turns each addMoment call into a new list plus an index event, which consumers read from
 * moments and newMoment.
 */
package co.cytero.core.data.moments

import co.cytero.core.data.network.NetworkResult
import co.cytero.core.data.network.service.MomentsApiService
import co.cytero.extenstions.rx2.AddDisposable
import co.cytero.extenstions.rx2.subscribeNoErrors
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

interface MomentsSource {

    val moments: Observable<List<MomentViewData>>

    val newMoment: Observable<Pair<Int, MomentViewData>>

    fun requestMoments(): Observable<NetworkResult<List<MomentViewData>>>

    fun addMoment(moment: MomentViewData)


    class Impl(
        apiService: MomentsApiService,
        disposables: AddDisposable,
        contentId: String
    ) : MomentsSource {

        // Starts as an empty list, so withLatestFrom below always has a value to pair with, and
        // subscribers see an empty list before the request answers.
        override val moments: BehaviorSubject<List<MomentViewData>> = BehaviorSubject.createDefault(emptyList())
        // Emits the index and the moment of each insertion just before moments receives the list
        // that contains it.
        override val newMoment: PublishSubject<Pair<Int, MomentViewData>> = PublishSubject.create()

        // Values pushed here before the request has emitted are lost, because the only
        // subscription to this subject is made inside switchMap.
        private val momentAdded: PublishSubject<MomentViewData> = PublishSubject.create()

        // share() lets the constructor's subscription and any caller of requestMoments who
        // subscribes while the request is running use one call.
        private val momentsRequest = apiService
            .getMoments(contentId)
            .map { result ->
                when (result) {
                    is NetworkResult.Success -> {
                        // Each span's comments take that span's timestamp, and only the last
                        // MAX_COMMENTS_COUNT of each span are kept; for example, spans of 7 and 3
                        // comments give 5 + 3 = 8 moments.
                        NetworkResult.Success(
                            result.data.flatMap { momentSpan ->
                                momentSpan.moments
                                    .map { comment ->
                                        MomentViewData(
                                            id = comment.id,
                                            text = comment.text,
                                            timestamp = momentSpan.timestamp
                                        )
                                    }
                                    .takeLast(MAX_COMMENTS_COUNT)
                            }
                        )
                    }
                    is NetworkResult.Error -> result
                }
            }
            .toObservable()
            .share()

        init {
            // A failed request seeds the list with an empty list, and each request result replaces
            // the list and restarts the insertion stream.
            disposables
                .plusAssign(
                    momentsRequest
                        .map { if (it is NetworkResult.Success) it.data else emptyList() }
                        .switchMap { request ->
                            momentAdded
                                .withLatestFrom(moments, BiFunction<MomentViewData, List<MomentViewData>, Pair<MomentViewData, List<MomentViewData>>> { a, b -> a to b })
                                .map<List<MomentViewData>> { (newMoment, moments) ->
                                    // insert right after the last moment whose second is not later than the new one's
                                    val newMomentPosition = moments
                                        .foldIndexed(0) { index, position, moment ->
                                            if (moment.timestamp / MS_IN_SEC <= newMoment.timestamp / MS_IN_SEC)
                                                // For example, stored seconds 10, 20 and 30 with a
                                                // new moment at 25 s give position 2, after the
                                                // moment at 20 s. Equal seconds put the new moment
                                                // after the existing ones, and an empty list or one
                                                // where every moment is later gives 0.
                                                index + 1
                                            else
                                                position
                                        }
                                    // The list is copied, so the list previously held by moments
                                    // is left unchanged.
                                    moments.toMutableList().apply { add(newMomentPosition, newMoment) }.also {
                                        this@Impl.newMoment.onNext(newMomentPosition to newMoment)
                                    }
                                }
                                .startWith(request)
                        }
                        .subscribeNoErrors(moments::onNext)
                )
        }

        override fun requestMoments(): Observable<NetworkResult<List<MomentViewData>>> = momentsRequest

        override fun addMoment(moment: MomentViewData) {
            momentAdded.onNext(moment)
        }

        private companion object {
            const val MAX_COMMENTS_COUNT = 5
            const val MS_IN_SEC = 1000L
        }

    }

    interface Factory {

        fun create(disposable: AddDisposable, contentId: String): MomentsSource

        class Impl(
            private val apiService: MomentsApiService
        ) : Factory {

            override fun create(disposable: AddDisposable, contentId: String): MomentsSource {
                return MomentsSource.Impl(apiService, disposable, contentId)
            }

        }

    }

}
