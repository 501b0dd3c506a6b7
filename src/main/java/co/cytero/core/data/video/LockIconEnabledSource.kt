package co.cytero.core.data.video

import io.reactivex.Observable

/**
 * Whether paid items show a lock: true while the site sells bundles and the user has bought none.
 */
interface LockIconEnabledSource {

    val lockIconEnabled: Observable<Boolean>
}
