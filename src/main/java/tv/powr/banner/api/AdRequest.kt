/*
 * Holds no fields; the private constructor means instances come only from Builder.build().
 */
package tv.powr.banner.api

class AdRequest private constructor() {

    class Builder {
        fun build() = AdRequest()
    }
}
