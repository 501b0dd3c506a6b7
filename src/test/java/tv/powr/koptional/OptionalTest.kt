/*
 * Checks Optional's map and the RxJava filterSome operator: map transforms only Some, None passes
 * through map unchanged and falls back to the default, and filterSome drops None items and emits
 * the unwrapped values in order.
 */
package tv.powr.koptional

import io.reactivex.Observable
import org.junit.Assert.assertEquals
import org.junit.Test
import tv.powr.koptional.rxjava2.filterSome

class OptionalTest {

    @Test
    fun mapTransformsSomeAndKeepsNone() {
        assertEquals(Some(4), "four".toOptional().map { it.length })
        assertEquals(None, (null as String?).toOptional().map { it.length })
        assertEquals(7, None.map { 1 }.getOrDefault(7))
    }

    @Test
    fun filterSomeDropsNoneAndUnwrapsValues() {
        val values = Observable.just(Some("a"), None, Some("b"))
            .filterSome()
            .toList()
            .blockingGet()

        assertEquals(listOf("a", "b"), values)
    }
}
