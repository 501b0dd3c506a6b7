package co.cytero.extenstions.rx2

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Something that owns disposables: whatever is added here is disposed together with the owner.
 */
interface AddDisposable {
    operator fun plusAssign(disposable: Disposable)
}

/**
 * A node of the disposable tree. Disposing it disposes everything added to it, children included,
 * and anything added afterwards is disposed at once. clear() disposes the current content but
 * keeps the node usable.
 */
interface Disposables : Disposable, AddDisposable {
    fun clear()

    open class Impl : Disposables {
        private val composite = CompositeDisposable()

        override fun plusAssign(disposable: Disposable) {
            composite.add(disposable)
        }

        override fun clear() = composite.clear()

        override fun dispose() = composite.dispose()

        override fun isDisposed(): Boolean = composite.isDisposed
    }
}

/**
 * The root of the app's disposable tree, given to the app component. App-wide services add their
 * subscriptions or children to it.
 */
interface GlobalDisposable : AddDisposable

/**
 * A root of a disposable tree: the app's (CyteroApplication) or a screen's, a factory's or a
 * component's.
 */
class MainDisposable : Disposables.Impl(), GlobalDisposable

/**
 * Holds at most one disposable. set disposes the held one before creating its replacement; clear
 * disposes it and leaves the slot empty. Once this is disposed, whatever set creates is disposed
 * at once.
 */
class SwapDisposable : Disposable {
    private var current: Disposable? = null
    private var disposed = false

    fun <T : Disposable> set(create: () -> T): T {
        clear()
        val next = create()
        if (disposed) {
            next.dispose()
        } else {
            // A set made while create ran is replaced by this one.
            val other = current
            current = next
            other?.dispose()
        }
        return next
    }

    fun clear() {
        val previous = current
        current = null
        previous?.dispose()
    }

    fun hasDisposables(): Boolean = current?.isDisposed == false

    override fun dispose() {
        disposed = true
        clear()
    }

    override fun isDisposed(): Boolean = disposed
}

/**
 * A new node under parent: disposing the parent disposes it, while disposing or clearing it leaves
 * the parent alone.
 */
@JvmName("newChildDisposableOf")
fun newChildDisposable(parent: AddDisposable): Disposables =
    Disposables.Impl().also { parent += it }

fun AddDisposable.newChildDisposable(): Disposables = newChildDisposable(this)

/**
 * A new swap slot under parent: disposing the parent disposes what the slot holds.
 */
@JvmName("newChildSwapDisposableOf")
fun newChildSwapDisposable(parent: AddDisposable): SwapDisposable =
    SwapDisposable().also { parent += it }

fun AddDisposable.newChildSwapDisposable(): SwapDisposable = newChildSwapDisposable(this)

operator fun CompositeDisposable.plusAssign(disposable: Disposable) {
    add(disposable)
}
