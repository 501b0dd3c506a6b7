/*
 * Declares a source of app set id information, delivered asynchronously as a single value.
 */
package tv.powr.common

import io.reactivex.Single

interface AppSetIdService {
    fun getAppSetIdInfo(): Single<AppSetIdInfo>
}
