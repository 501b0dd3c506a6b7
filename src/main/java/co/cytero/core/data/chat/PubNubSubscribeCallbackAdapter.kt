/*
 * Supplies a PubNub SubscribeCallback in which all nine handlers ignore their event. A listener
 * built from it reacts only to the events a subclass overrides, and any kind of event left alone
 * is dropped without error.
 */
package co.cytero.core.data.chat

import com.pubnub.api.PubNub
import com.pubnub.api.callbacks.SubscribeCallback
import com.pubnub.api.models.consumer.PNStatus
import com.pubnub.api.models.consumer.objects_api.channel.PNChannelMetadataResult
import com.pubnub.api.models.consumer.objects_api.membership.PNMembershipResult
import com.pubnub.api.models.consumer.objects_api.uuid.PNUUIDMetadataResult
import com.pubnub.api.models.consumer.pubsub.PNMessageResult
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult
import com.pubnub.api.models.consumer.pubsub.PNSignalResult
import com.pubnub.api.models.consumer.pubsub.files.PNFileEventResult
import com.pubnub.api.models.consumer.pubsub.message_actions.PNMessageActionResult

// Empty implementations of every `SubscribeCallback` method,
// so subclasses override only the callbacks they need
open class PubNubSubscribeCallbackAdapter: SubscribeCallback() {
  override fun channel(pubnub: PubNub, pnChannelMetadataResult: PNChannelMetadataResult) {
  }
  override fun file(pubnub: PubNub, pnFileEventResult: PNFileEventResult) {
  }
  override fun membership(pubnub: PubNub, pnMembershipResult: PNMembershipResult) {
  }
  /**
   * Published channel messages arrive here and are discarded unless a subclass overrides this.
   */
  override fun message(pubnub: PubNub, pnMessageResult: PNMessageResult) {
  }
  override fun messageAction(pubnub: PubNub, pnMessageActionResult: PNMessageActionResult) {
  }
  /**
   * Presence joins and leaves are dropped here too.
   */
  override fun presence(pubnub: PubNub, pnPresenceEventResult: PNPresenceEventResult) {
  }
  override fun signal(pubnub: PubNub, pnSignalResult: PNSignalResult) {
  }
  /**
   * Connection and subscription status changes, including errors, land here and are likewise
   * ignored unless a subclass overrides this.
   */
  override fun status(pubnub: PubNub, pnStatus: PNStatus) {
  }
  override fun uuid(pubnub: PubNub, pnUUIDMetadataResult: PNUUIDMetadataResult) {
  }
}
