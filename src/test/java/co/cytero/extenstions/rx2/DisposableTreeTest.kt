/*
 * Checks MainDisposable's tree. Disposing the root reaches every descendant: a child, a grandchild
 * made by the top-level helper, a swap holder and the disposable it holds, and a leaf added to the
 * grandchild. A child can also be disposed alone, and anything added to it afterwards is disposed
 * at once.
 */
package co.cytero.extenstions.rx2

import io.reactivex.disposables.Disposable
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class DisposableTreeTest {

    @Test
    fun disposingParentDisposesWholeSubtree() {
        val root = MainDisposable()
        val child = root.newChildDisposable()
        val grandChild = newChildDisposable(child)
        val swap = child.newChildSwapDisposable()
        // leaf and held are plain disposables with empty dispose actions; only their disposed flag
        // is checked.
        val leaf = Observables.doOnDispose { }
        // held is the value placed in the swap holder, so disposing the tree must reach it through
        // the holder.
        val held = swap.set { Observables.doOnDispose { } }
        grandChild += leaf

        root.dispose()

        listOf<Disposable>(child, grandChild, swap, leaf, held).forEach { assertTrue(it.isDisposed) }
    }

    @Test
    fun childDisposesAloneAndLateAdditionsAreDisposed() {
        val root = MainDisposable()
        val child = root.newChildDisposable()

        child.dispose()
        // Disposing a child leaves its parent running.
        assertFalse(root.isDisposed)

        val late = Observables.doOnDispose { }
        child += late
        // An addition to an already disposed child is disposed immediately.
        assertTrue(late.isDisposed)
    }
}
