/*
 * Supplies the Ketch configuration, wrapped in an optional that may be empty.
 */
package tv.powr.privacy.ketch.domain

import io.reactivex.Single
import tv.powr.koptional.Optional

interface KetchProvider {
    fun provide(): Single<Optional<KetchConfig>>
}
