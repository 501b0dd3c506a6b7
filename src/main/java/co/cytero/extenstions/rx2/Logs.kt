/*
 * Adds logging hooks to RxJava streams of all five types: Observable, Flowable, Single, Maybe and
 * Completable. Each extension taps the stream's lifecycle signals without changing its values and
 * returns the tapped stream, so callers must chain on the result rather than the receiver. The log
 * variants send each line through logRx at debug level, or through logRxWarn at warn level for
 * errors. Both helpers tag their lines "Rx". The logInTest variants print to standard output
 * instead, adding a millisecond timestamp and the current thread name.
 */
package co.cytero.extenstions.rx2

import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import tv.powr.logger.Log

//Observables
fun <T> Observable<T>.log(streamName: String, message: String? = null): Observable<T> {
    // A null message gives an empty suffix, so an item 5 on stream "feed" logs "[feed]: 5". With
    // message "retry" it logs "[feed] retry: 5", because the leading space is added only when a
    // message exists.
    val msgSuffix = message?.let { " $it" } ?: ""
    // Each doOn operator wraps the stream built so far, so the hooks fire in the thread and order
    // the stream signals them.
    return this
            .doOnNext { logRx { "[$streamName]$msgSuffix: $it" } }
            .doOnError { error -> logRxWarn { "[$streamName]$msgSuffix [Error]: $error: ${error.message}" } }
            .doOnComplete { logRx { "[$streamName]$msgSuffix [Complete]" }  }
            .doOnSubscribe { logRx { "[$streamName]$msgSuffix [Subscribed]" } }
            .doOnDispose { logRx { "[$streamName]$msgSuffix [Disposed]" } }
}

/**
 * Unlike the Observable version, items are tagged "[Event]". Teardown is hooked with doOnCancel,
 * because a Flowable subscriber cancels its subscription rather than disposing it.
 */
fun <T> Flowable<T>.log(streamName: String, message: String? = null): Flowable<T> {
    val msgSuffix = message?.let { " $it" } ?: ""
    return this
            .doOnNext { logRx { "[$streamName]$msgSuffix [Event]: $it" } }
            .doOnError { error -> logRxWarn { "[$streamName]$msgSuffix [Error]: $error: ${error.message}" } }
            .doOnComplete { logRx { "[$streamName]$msgSuffix [Complete]" } }
            .doOnSubscribe { logRx { "[$streamName]$msgSuffix [Subscribed]" } }
            .doOnCancel { logRx { "[$streamName]$msgSuffix [Cancel]" } }
}

/**
 * A Single ends with exactly one success or one error and has no completion signal, so only
 * success, error, subscribe and dispose are logged.
 */
fun <T> Single<T>.log(streamName: String, message: String? = null): Single<T> {
    val msgSuffix = message?.let { " $it" } ?: ""
    return this
            .doOnSuccess { logRx { "[$streamName]$msgSuffix [Success]: $it" } }
            .doOnError { error -> logRxWarn { "[$streamName]$msgSuffix [Error]: $error: ${error.message}" } }
            .doOnSubscribe { logRx { "[$streamName]$msgSuffix [Subscribed]" } }
            .doOnDispose { logRx { "[$streamName]$msgSuffix [Disposed]" } }
}

/**
 * A Maybe may end with a value (success), with no value (complete), or with an error, so all three
 * endings are logged.
 */
fun <T> Maybe<T>.log(streamName: String, message: String? = null): Maybe<T> {
    val msgSuffix = message?.let { " $it" } ?: ""
    return this
            .doOnSuccess { logRx { "[$streamName]$msgSuffix [Success]: $it" } }
            .doOnError { error -> logRxWarn { "[$streamName]$msgSuffix [Error]: $error: ${error.message}" } }
            .doOnComplete { logRx { "[$streamName]$msgSuffix [Complete]" } }
            .doOnSubscribe { logRx { "[$streamName]$msgSuffix [Subscribed]" } }
            .doOnDispose { logRx { "[$streamName]$msgSuffix [Disposed]" } }
}

/**
 * A Completable carries no values, so only its error, completion, subscription and disposal are
 * logged.
 */
fun Completable.log(streamName: String, message: String? = null): Completable {
    val msgSuffix = message?.let { " $it" } ?: ""
    return this
            .doOnError { error -> logRxWarn { "[$streamName]$msgSuffix [Error]: $error: ${error.message}" } }
            .doOnComplete { logRx { "[$streamName]$msgSuffix [Complete]" } }
            .doOnSubscribe { logRx { "[$streamName]$msgSuffix [Subscribed]" } }
            .doOnDispose { logRx { "[$streamName]$msgSuffix [Disposed]" } }
}

/**
 * The lambda is invoked on every call, so the string is always built before Log.log receives it at
 * Android DEBUG priority as "message" and "tag" pairs.
 */
private inline fun logRx(message: () -> String) {
    Log.log(android.util.Log.DEBUG, "message" to message(), "tag" to "Rx")
}

/**
 * Matches logRx but uses WARN priority, and every log extension routes its error lines here.
 */
private inline fun logRxWarn(message: () -> String) {
    Log.log(android.util.Log.WARN, "message" to message(), "tag" to "Rx")
}

/**
 * Besides the hooks used by log, this adds doOnTerminate, which fires on both completion and
 * error. As a result, each ending prints two lines: "[Complete]" or "[Error]", then "[Terminate]".
 */
fun <T> Observable<T>.logInTest(streamName: String, message: String? = null): Observable<T> {
    val msgSuffix = message?.let { " $it" } ?: ""
    return this
            .doOnNext { println("${System.currentTimeMillis()}: [Rx] [${Thread.currentThread().name}] [$streamName]$msgSuffix: $it") }
            .doOnError { error -> println("${System.currentTimeMillis()}: [Rx] [${Thread.currentThread().name}] [$streamName]$msgSuffix [Error]: $error: ${error.message}") }
            .doOnComplete { println("${System.currentTimeMillis()}: [Rx] [${Thread.currentThread().name}] [$streamName]$msgSuffix [Complete]") }
            .doOnSubscribe { println("${System.currentTimeMillis()}: [Rx] [${Thread.currentThread().name}] [$streamName]$msgSuffix [Subscribe]") }
            .doOnDispose { println("${System.currentTimeMillis()}: [Rx] [${Thread.currentThread().name}] [$streamName]$msgSuffix [Dispose]") }
            .doOnTerminate { println("${System.currentTimeMillis()}: [Rx] [${Thread.currentThread().name}] [$streamName]$msgSuffix [Terminate]") }
}

/**
 * Unlike the Observable and Completable test variants, this has no Terminate hook, so each ending
 * prints a single line.
 */
fun <T> Maybe<T>.logInTest(streamName: String, message: String? = null): Maybe<T> {
    val msgSuffix = message?.let { " $it" } ?: ""
    return this
            .doOnSuccess { println("${System.currentTimeMillis()}: [Rx] [${Thread.currentThread().name}] [$streamName]$msgSuffix: $it") }
            .doOnError { error -> println("${System.currentTimeMillis()}: [Rx] [${Thread.currentThread().name}] [$streamName]$msgSuffix [Error]: $error: ${error.message}") }
            .doOnComplete { println("${System.currentTimeMillis()}: [Rx] [${Thread.currentThread().name}] [$streamName]$msgSuffix [Complete]") }
            .doOnSubscribe { println("${System.currentTimeMillis()}: [Rx] [${Thread.currentThread().name}] [$streamName]$msgSuffix [Subscribe]") }
            .doOnDispose { println("${System.currentTimeMillis()}: [Rx] [${Thread.currentThread().name}] [$streamName]$msgSuffix [Dispose]") }
}

/**
 * Prints only success, error, subscribe and dispose, mirroring Single.log, and adds no Terminate
 * line.
 */
fun <T> Single<T>.logInTest(streamName: String, message: String? = null): Single<T> {
    val msgSuffix = message?.let { " $it" } ?: ""
    return this
            .doOnSuccess { println("${System.currentTimeMillis()}: [Rx] [${Thread.currentThread().name}] [$streamName]$msgSuffix: $it") }
            .doOnError { error -> println("${System.currentTimeMillis()}: [Rx] [${Thread.currentThread().name}] [$streamName]$msgSuffix [Error]: $error: ${error.message}") }
            .doOnSubscribe { println("${System.currentTimeMillis()}: [Rx] [${Thread.currentThread().name}] [$streamName]$msgSuffix [Subscribe]") }
            .doOnDispose { println("${System.currentTimeMillis()}: [Rx] [${Thread.currentThread().name}] [$streamName]$msgSuffix [Dispose]") }
}

/**
 * As in the Observable test variant, doOnTerminate prints a second line after either completion or
 * error.
 */
fun Completable.logInTest(streamName: String, message: String? = null): Completable {
    val msgSuffix = message?.let { " $it" } ?: ""
    return this
            .doOnError { error ->
                println("${System.currentTimeMillis()}: [Rx] [${Thread.currentThread().name}] [$streamName]$msgSuffix [Error]: $error: ${error.message}")
            }
            .doOnComplete { println("${System.currentTimeMillis()}: [Rx] [${Thread.currentThread().name}] [$streamName]$msgSuffix [Complete]") }
            .doOnSubscribe { println("${System.currentTimeMillis()}: [Rx] [${Thread.currentThread().name}] [$streamName]$msgSuffix [Subscribe]") }
            .doOnDispose { println("${System.currentTimeMillis()}: [Rx] [${Thread.currentThread().name}] [$streamName]$msgSuffix [Dispose]") }
            .doOnTerminate { println("${System.currentTimeMillis()}: [Rx] [${Thread.currentThread().name}] [$streamName]$msgSuffix [Terminate]") }
}
