/*
 * Base class for services whose work is one Disposable, built by onInit during onCreate and
 * disposed in onDestroy. Task removal goes through a PublishSubject into the lazily built
 * ServiceHolder, so subclasses can react to it from their subscriptions.
 */
package co.cytero.videoapp.ui.service

import android.app.Service
import android.content.Intent

import co.cytero.core.util.ServiceHolder
import co.cytero.extenstions.rx2.plusAssign

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

abstract class BaseService : Service() {
    private val rootDisposable = CompositeDisposable()
    private val taskRemovedEmitter = PublishSubject.create<Unit>()
    private val serviceHolder by lazy { ServiceHolder.Impl(this, taskRemovedEmitter) }

    override fun onCreate() {
        super.onCreate()
        rootDisposable += onInit(serviceHolder)
    }

    abstract fun onInit(serviceHolder: ServiceHolder): Disposable

    override fun onDestroy() {
        super.onDestroy()
        rootDisposable.dispose()
    }

    override fun onTaskRemoved(rootIntent: Intent?) {
        super.onTaskRemoved(rootIntent)

        // A PublishSubject only delivers to current subscribers, so a subscription made after this
        // call misses the event.
        taskRemovedEmitter.onNext(Unit)
    }
}
