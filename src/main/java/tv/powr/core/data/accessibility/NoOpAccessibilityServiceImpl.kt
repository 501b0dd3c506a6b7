/*
 * Accessibility service whose say and flush calls are ignored entirely.
 */
package tv.powr.core.data.accessibility

import javax.inject.Inject

class NoOpAccessibilityServiceImpl @Inject constructor() :
    AccessibilityService {

    override fun flush() = Unit

    override fun say(message: String) = Unit
}
