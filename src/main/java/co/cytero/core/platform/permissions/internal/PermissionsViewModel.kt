/*
 * Connects a PermissionsRequester to a UI that shows the system permission prompt. Requests from
 * the requester are turned into array form, moved to the main scheduler and re-emitted on requests
 * for an observer to act on. That observer later hands the system callback data to sendResult,
 * which maps it into PermissionResult values tagged with the request code and passes them to the
 * consumer. The requester subscription is held in the injected CompositeDisposable and cleared
 * with the view model.
 */
package co.cytero.core.platform.permissions.internal

import android.content.pm.PackageManager

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import co.cytero.core.platform.permissions.PermissionResult
import co.cytero.core.platform.permissions.requester.PermissionsRequester
import co.cytero.core.platform.permissions.requester.PermissionsResultConsumer
import co.cytero.core.platform.permissions.requester.models.PermissionsRequestResult
import co.cytero.extenstions.rx2.plusAssign
import co.cytero.extenstions.rx2.subscribeNoErrors

import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

internal class PermissionsViewModel(
    permissionsRequester: PermissionsRequester,
    private val permissionsResultConsumer: PermissionsResultConsumer,
    private val disposables: CompositeDisposable,
    mainScheduler: Scheduler
) : ViewModel() {

    /**
     * Request id paired with its permissions as an array for the UI side.
     */
    internal class Permissions(val id: Int, val permissions: Array<String>)

    /**
     * A PublishSubject does not replay, so requests emitted while nothing observes requests are
     * lost.
     */
    private val requestsSubject: PublishSubject<Permissions> = PublishSubject.create()

    val requests: Observable<Permissions> = requestsSubject

    init {
        disposables += permissionsRequester
            .requests
            .map { Permissions(it.id, it.permissions.toTypedArray()) }
            .observeOn(mainScheduler)
            .subscribeNoErrors(requestsSubject::onNext)
    }

    /**
     * The three arrays are read by index, so grantResult and shouldShowRationale must be at least
     * as long as permissions or an index exception is thrown.
     */
    fun sendResult(requestCode: Int, permissions: Array<String>, grantResult: IntArray, shouldShowRationale: BooleanArray) {
        val result = PermissionsRequestResult(
            requestCode,
            permissions.mapPermissions(grantResult, shouldShowRationale)
        )

        permissionsResultConsumer.consume(result)
    }

    /**
     * Example: [CAMERA] with grant DENIED and rationale [true] gives {RationaleRequired(CAMERA)};
     * any grant code other than granted or denied maps to Denied.
     */
    private fun Array<String>.mapPermissions(
        grantResults: IntArray,
        shouldShowRationale: BooleanArray
    ): Set<PermissionResult> =
        this.mapIndexed { index, permission ->
            when (grantResults[index]) {
                PackageManager.PERMISSION_GRANTED -> PermissionResult.Granted(permission)
                // A denied permission needs a rationale if the system asks to show one
                PackageManager.PERMISSION_DENIED -> if (shouldShowRationale[index]) {
                    PermissionResult.RationaleRequired(permission)
                } else {
                    PermissionResult.Denied(permission)
                }
                else -> PermissionResult.Denied(permission)
            }
        }.toSet()

    override fun onCleared() {
        // clear disposes the subscription but leaves the composite usable for later additions.
        disposables.clear()
    }

    class Factory(
        private val permissionsRequester: PermissionsRequester,
        private val permissionsResultConsumer: PermissionsResultConsumer,
        private val disposables: CompositeDisposable,
        private val mainScheduler: Scheduler
    ) : ViewModelProvider.Factory {

        /**
         * The cast is unchecked, so a PermissionsViewModel is returned whatever modelClass is
         * asked for.
         */
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            PermissionsViewModel(
                permissionsRequester,
                permissionsResultConsumer,
                disposables,
                mainScheduler
            ) as T
    }
}
