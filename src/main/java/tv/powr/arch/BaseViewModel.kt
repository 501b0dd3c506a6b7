package tv.powr.arch

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Keeps every added subscription in the given CompositeDisposable, so a caller that passes its own
 * container can dispose the view model through it.
 */
class BaseViewModel(private val disposables: CompositeDisposable = CompositeDisposable()) : ViewModel {

    override fun plusAssign(d: Disposable) {
        disposables.add(d)
    }

    override fun clear() {
        disposables.clear()
    }

    override fun dispose() {
        disposables.dispose()
    }

    override fun isDisposed(): Boolean = disposables.isDisposed
}
