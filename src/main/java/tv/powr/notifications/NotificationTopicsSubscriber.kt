/*
 * Contract for anything that signs the device up for push topics.
 */
package tv.powr.notifications

interface NotificationTopicsSubscriber {

    fun subscribe()
}
