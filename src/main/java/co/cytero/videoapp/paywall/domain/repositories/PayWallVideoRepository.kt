/*
 * Supplies the paywall video id; the Maybe completes empty when there is none.
 */
package co.cytero.videoapp.paywall.domain.repositories

import io.reactivex.Maybe

interface PayWallVideoRepository {
    fun getVideoId(): Maybe<Int>
}
