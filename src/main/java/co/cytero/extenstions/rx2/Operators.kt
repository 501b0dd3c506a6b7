package co.cytero.extenstions.rx2

import android.view.KeyEvent
import android.widget.TextView
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function3

/**
 * A value and the one emitted before it.
 */
data class Diff<out T>(val previous: T, val current: T)

fun Observable<Boolean>.filterTrue(): Observable<Boolean> = filter { it }

fun <T> Observable<T>.filterTrue(predicate: (T) -> Boolean): Observable<T> = filter { predicate(it) }

fun Observable<Boolean>.filterFalse(): Observable<Boolean> = filter { !it }

fun <T> Observable<T>.filterEqualTo(value: T): Observable<T> = filter { it == value }

/**
 * Passes a value only if predicate accepts the latest value of other. Values arriving before other
 * has emitted are dropped.
 */
fun <T, U> Observable<T>.filterByLatestFrom(other: ObservableSource<U>, predicate: (U) -> Boolean): Observable<T> =
    withLatestFrom(other, BiFunction<T, U, Pair<T, U>> { value, latest -> Pair(value, latest) })
        .filter { predicate(it.second) }
        .map { it.first }

/**
 * Replaces each value with the latest value of other; values before other has emitted are dropped.
 */
fun <T, U> Observable<T>.mapToLatestFrom(other: ObservableSource<U>): Observable<U> =
    withLatestFrom(other, BiFunction<T, U, U> { _, latest -> latest })

fun <T, U> Observable<T>.withLatestFrom(other: ObservableSource<U>): Observable<Pair<T, U>> =
    withLatestFrom(other, BiFunction<T, U, Pair<T, U>> { value, latest -> Pair(value, latest) })

fun <T, T1, T2> Observable<T>.withLatestFrom(
    other1: ObservableSource<T1>,
    other2: ObservableSource<T2>
): Observable<Triple<T, T1, T2>> =
    withLatestFrom(other1, other2, Function3<T, T1, T2, Triple<T, T1, T2>> { value, latest1, latest2 ->
        Triple(value, latest1, latest2)
    })

fun <T> Observable<T>.takeFirst(): Observable<T> = take(1)

fun <T> Observable<T>.skipFirst(): Observable<T> = skip(1)

/**
 * Keeps only the fact that something was emitted.
 */
fun Observable<*>.events(): Observable<Unit> = map { Unit }

/**
 * Pairs each value with the one before it, so the first value alone emits nothing.
 */
fun <T> Observable<T>.diff(): Observable<Diff<T>> =
    buffer(2, 1)
        .filter { it.size == 2 }
        .map { Diff(it[0], it[1]) }

/**
 * Emits the text each time the keyboard's action key or Enter is pressed. A hardware Enter calls
 * the listener on key down and on key up; only the down counts. Replaces any editor action
 * listener while subscribed.
 */
fun TextView.enterPresses(): Observable<CharSequence> = Observable.create { emitter ->
    setOnEditorActionListener { view, _, event ->
        if (event == null || event.action == KeyEvent.ACTION_DOWN) {
            emitter.onNext(view.text)
        }
        true
    }
    emitter.setCancellable { setOnEditorActionListener(null) }
}
