// Stand-in for the Didomi consent SDK (io.didomi.sdk), which no registry here serves.
// The user's consent as the SDK holds it.
package io.didomi.sdk

class UserStatus(val consentString: String)
