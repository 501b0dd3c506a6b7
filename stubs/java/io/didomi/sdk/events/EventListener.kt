// Stand-in for the Didomi consent SDK (io.didomi.sdk), which no registry here serves.
// Hears the SDK's consent events; each does nothing unless overridden.
package io.didomi.sdk.events

open class EventListener {
    open fun showNotice(event: ShowNoticeEvent) = Unit

    open fun consentChanged(event: ConsentChangedEvent) = Unit
}
