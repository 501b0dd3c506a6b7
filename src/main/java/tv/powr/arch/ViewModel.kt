package tv.powr.arch

import io.reactivex.disposables.Disposable

/**
 * A view model holds the subscriptions it makes; disposing it ends all of them.
 */
interface ViewModel : Disposable {

    operator fun plusAssign(d: Disposable)

    /**
     * Ends the subscriptions held so far, but unlike dispose() leaves the view model able to take
     * new ones.
     */
    fun clear()
}
