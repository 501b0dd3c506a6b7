/*
 * Declares an empty class with no members or behavior here.
 */
package tv.powr.core.data.ad

class AdConfigExternalSyntheticBackport0
