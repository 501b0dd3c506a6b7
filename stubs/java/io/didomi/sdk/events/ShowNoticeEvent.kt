// Stand-in for the Didomi consent SDK (io.didomi.sdk), which no registry here serves.
// The consent notice was shown.
package io.didomi.sdk.events

class ShowNoticeEvent
