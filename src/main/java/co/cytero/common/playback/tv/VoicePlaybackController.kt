package co.cytero.common.playback.tv

import com.google.android.exoplayer2.ForwardingPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.ext.mediasession.MediaSessionConnector

class VoicePlaybackController(player: Player, isLiveEvent: Boolean, connector: MediaSessionConnector): ForwardingPlayer(player) {
	/** The callback for the video stop request. */
	private var onStop: (() -> Unit)? = null

	/** Enables/disables commands such as play, pause, etc. */
	private var areCommandsEnabled = true

	/** Enables/disables video stop. */
	private var isStopEnabled = true

	/**
	 * Registering this wrapper, not the wrapped player, sends every session command through the
	 * overrides below.
	 */
	init {
		// Initialize the media session connector.
		connector.setPlayer(this)
		connector.setEnabledPlaybackActions(if (isLiveEvent) LIVE_EVENT_ACTIONS else VIDEO_ACTIONS)
	}

	fun setOnStop(action: (() -> Unit)?) {
		onStop = action
	}

	fun setCommandsEnabled(areEnabled: Boolean) {
		areCommandsEnabled = areEnabled
	}

	fun setStopEnabled(isEnabled: Boolean) {
		isStopEnabled = isEnabled
	}

	/**
	 * Both directions go through play() and pause(). While commands are disabled, the request is
	 * dropped, not deferred.
	 */
	override fun setPlayWhenReady(playWhenReady: Boolean) {
		if (playWhenReady) {
			if (areCommandsEnabled) {
				this.play()
			}
		} else {
			if (areCommandsEnabled) {
				this.pause()
			}
		}
	}

	/**
	 * The window index is not used, so the seek applies to the current item.
	 */
	override fun seekTo(windowIndex: Int, positionMs: Long) {
		if (areCommandsEnabled) {
			this.seekTo(positionMs)
		}
	}

	/**
	 * The wrapped player is never stopped here. Only the onStop callback runs, and only if one is
	 * set.
	 */
	override fun stop() {
		// Do not stop the playback if disabled.
		if (!isStopEnabled) {
			return
		}

		// Execute the video stop callback.
		onStop?.invoke()
	}

	private companion object {
		/** Playback actions enabled when playing video on demand. */
		@Deprecated("")
		private const val VIDEO_ACTIONS = 847L

		/** Playback actions enabled when playing a live event. */
		@Deprecated("")
		private const val LIVE_EVENT_ACTIONS = 1L
	}
}
