package co.cytero.extenstions.rx2

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.Single
import io.reactivex.disposables.Disposable

/*
 * subscribeNoErrors is for streams that never fail: callers turn failures into values first. An
 * error that still arrives is not handled here and goes to RxJavaPlugins.onError as
 * OnErrorNotImplementedException, like any subscribe without an error handler. Completion is
 * ignored.
 */

infix fun <T> Observable<T>.subscribeNoErrors(onNext: (T) -> Unit): Disposable =
    subscribe { onNext(it) }

/**
 * Passes only the values to observer; its onError and onComplete are never called.
 */
infix fun <T : Any> Observable<T>.subscribeNoErrors(observer: Observer<in T>): Disposable =
    subscribe { observer.onNext(it) }

infix fun <T> Single<T>.subscribeNoErrors(onSuccess: (T) -> Unit): Disposable =
    subscribe { value -> onSuccess(value) }

@JvmName("subscribeNoErrorsOf")
fun <T> subscribeNoErrors(observable: Observable<T>, onNext: (T) -> Unit): Disposable =
    observable.subscribeNoErrors(onNext)

@JvmName("subscribeNoErrorsOf")
fun <T : Any> subscribeNoErrors(observable: Observable<T>, observer: Observer<in T>): Disposable =
    observable.subscribeNoErrors(observer)

/**
 * Subscribes only for the stream's side effects; its values are dropped. Errors go to
 * RxJavaPlugins.onError as with subscribeNoErrors.
 */
fun Observable<*>.subscribeNoEvents(): Disposable = subscribe()
