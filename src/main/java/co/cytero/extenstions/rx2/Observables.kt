/*
 * Wraps RxJava 2 combineLatest and zip so callers can pass Kotlin lambdas or receive Pair and
 * Triple results, instead of building BiFunction or Function3 objects, and adds a Disposable built
 * from an action. The inline variants take crossinline lambdas that are inlined into the caller.
 * The bound R : Any keeps results non-null, which RxJava 2 requires of emitted values.
 */
package co.cytero.extenstions.rx2

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3

object Observables {

    /**
     * A Disposable that runs action once, when it is disposed.
     */
    fun doOnDispose(action: () -> Unit): Disposable =
        io.reactivex.disposables.Disposables.fromAction(action)

    /**
     * Emits a new Pair whenever either source emits, but only after both have emitted at least
     * once. For example, A emits 1, B emits x, then A emits 2, which gives (1, x) and then (2, x).
     */
    fun <T1, T2> combineLatest(
        source1: ObservableSource<T1>,
        source2: ObservableSource<T2>
    ): Observable<Pair<T1, T2>> =
        Observable.combineLatest(source1, source2, BiFunction { t1, t2 -> Pair(t1, t2) })

    fun <T1, T2, T3> combineLatest(
        source1: ObservableSource<T1>,
        source2: ObservableSource<T2>,
        source3: ObservableSource<T3>
    ): Observable<Triple<T1, T2, T3>> =
        Observable.combineLatest(source1, source2, source3, Function3 { t1, t2, t3 -> Triple(t1, t2, t3) })

    inline fun <T1, T2, R : Any> combineLatest(
        source1: ObservableSource<T1>,
        source2: ObservableSource<T2>,
        crossinline combiner: (T1, T2) -> R
    ): Observable<R> =
        Observable.combineLatest(source1, source2, BiFunction { t1, t2 -> combiner(t1, t2) })

    inline fun <T1, T2, T3, R : Any> combineLatest(
        source1: ObservableSource<T1>,
        source2: ObservableSource<T2>,
        source3: ObservableSource<T3>,
        crossinline combiner: (T1, T2, T3) -> R
    ): Observable<R> =
        Observable.combineLatest(source1, source2, source3, Function3 { t1, t2, t3 -> combiner(t1, t2, t3) })

    /**
     * Unlike combineLatest, zip pairs values by position. For example, A emits 1, 2, 3 and B emits
     * x, y, which gives (1, x) and (2, y); the 3 waits for a third value from B.
     */
    inline fun <T1, T2, R : Any> zip(
        source1: ObservableSource<T1>,
        source2: ObservableSource<T2>,
        crossinline zipper: (T1, T2) -> R
    ): Observable<R> =
        Observable.zip(source1, source2, BiFunction { t1, t2 -> zipper(t1, t2) })
}

object Singles {

    /**
     * Succeeds with the zipped value once both Singles succeed, and an error from either one fails
     * the result.
     */
    inline fun <T1, T2, R : Any> zip(
        source1: SingleSource<T1>,
        source2: SingleSource<T2>,
        crossinline zipper: (T1, T2) -> R
    ): Single<R> =
        Single.zip(source1, source2, BiFunction { t1, t2 -> zipper(t1, t2) })
}
