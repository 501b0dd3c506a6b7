// Stand-in for the Didomi consent SDK (io.didomi.sdk), which no registry here serves.
// The user's consent changed.
package io.didomi.sdk.events

class ConsentChangedEvent
