package tv.powr.koptional.rxjava2

import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import tv.powr.koptional.Optional
import tv.powr.koptional.Some

/**
 * Drops None and unwraps the values of Some.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Observable<out Optional<T>>.filterSome(): Observable<T> =
    filter { it is Some }.map { (it as Some<T>).value }

/**
 * Some gives its value, None completes empty.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Single<out Optional<T>>.filterSome(): Maybe<T> =
    filter { it is Some }.map { (it as Some<T>).value }
