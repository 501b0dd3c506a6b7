/*
 * Pairs each permission request with an unused integer code, announces it on requests, and waits
 * for consume to deliver a result carrying the same code. createRequest stores one SingleSubject
 * per code in pendingResults under lock. request emits the PermissionsRequest and returns that
 * subject mapped to its permission results. consume looks the subject up by id and completes it,
 * and the entry is removed once a subscriber receives the success.
 */
package co.cytero.core.platform.permissions.requester

import co.cytero.core.platform.permissions.PermissionResult
import co.cytero.core.platform.permissions.requester.models.PermissionsRequest
import co.cytero.core.platform.permissions.requester.models.PermissionsRequestResult
import co.cytero.core.platform.permissions.requester.requestcodes.RequestCodeGenerator
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.SingleSubject
import io.reactivex.subjects.Subject

internal class SelfManagedCodesPermissionsRequester(
        private val requestCodeGenerator: RequestCodeGenerator = RequestCodeGenerator.Default
) : PermissionsRequester, PermissionsResultConsumer {

    /**
     * Serialized so onNext calls from several threads reach observers one at a time; as a
     * PublishSubject it delivers each request only to observers subscribed at that moment.
     */
    override val requests: Subject<PermissionsRequest> = PublishSubject
            .create<PermissionsRequest>()
            .toSerialized()

    /**
     * Codes of requests not yet removed, each mapped to the subject that will carry its result;
     * read and written only while holding lock.
     */
    private val pendingResults = mutableMapOf<Int, SingleSubject<PermissionsRequestResult>>()
    private val lock = Any()

    override fun request(permissions: Set<String>): Single<Set<PermissionResult>> {
        val (request, result) = createRequest(permissions)
        // The request goes out before the caller subscribes; SingleSubject keeps its result, so a
        // later subscriber still receives it.
        requests.onNext(request)
        return result.doOnSuccess {
            // Frees the code for reuse once the result reaches a subscriber; until then
            // generateRequestCode skips it.
            synchronized(lock) { pendingResults.remove(request.id) }
        }.map { it.permissions }
    }

    private fun createRequest(permissions: Set<String>): Pair<PermissionsRequest, SingleSubject<PermissionsRequestResult>> {
        // Code choice and registration share one lock, so two concurrent calls cannot pick the
        // same free code.
        synchronized(lock) {
            val request = PermissionsRequest(
                    generateRequestCode(),
                    permissions
            )
            val result = SingleSubject.create<PermissionsRequestResult>()
            pendingResults += request.id to result
            return request to result
        }
    }

    // Draws codes until one is not used by a pending request
    private fun generateRequestCode(): Int {
        // Must run while lock is held. For example, if 17 is pending and the generator returns 17
        // then 402, the request gets 402.
        var requestCode = requestCodeGenerator.generate()
        while (pendingResults.containsKey(requestCode)) {
            requestCode = requestCodeGenerator.generate()
        }
        return requestCode
    }

    override fun consume(result: PermissionsRequestResult) {
        // Only the lookup is locked; onSuccess runs outside it. An id with no pending entry is
        // ignored, and a second result for the same id is dropped by the SingleSubject.
        synchronized(lock) { pendingResults[result.id] }?.onSuccess(result)
    }
}
