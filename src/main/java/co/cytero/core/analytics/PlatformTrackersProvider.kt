/*
 * Supplies the platform Tracker instances as one collection.
 */
package co.cytero.core.analytics

import co.cytero.core.analytics.core.tracker.Tracker

interface PlatformTrackersProvider {

    val platformTrackers: Collection<Tracker>
}
