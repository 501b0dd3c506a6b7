/*
 * Wraps one ExoPlayer instance and turns its callbacks into RxJava streams for player state,
 * errors and the available subtitle renditions. Callers configure the player and attach its
 * listener through initWithPlayer before calling prepare. Calling prepare raises a flag, so the
 * first READY that follows refreshes subtitles, applies the stored preferred video height as a
 * track override, and emits PREPARED instead of READY. Subscribers can narrow the state and event
 * streams to one type through onPlayerState and onPlayerEvent.
 */
package co.cytero.common.playback

import co.cytero.common.utils.Prefs
import co.cytero.core.analytics.AnalyticsHelper
import co.cytero.core.util.DPLog
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.playback.closedcaptions.ClosedCaptionsManager
import co.cytero.videoapp.playback.closedcaptions.CyteroTrackSelector
import co.cytero.videoapp.util.PlayerUtil

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.TrackGroup
import com.google.android.exoplayer2.source.hls.playlist.HlsMultivariantPlaylist
import com.google.android.exoplayer2.trackselection.TrackSelectionOverride
import com.google.android.exoplayer2.ui.SubtitleView

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import javax.inject.Inject

class ExoPlayerContainer {

	@Inject
	lateinit var closedCaptionManager: ClosedCaptionsManager

	val TAG = ExoPlayerContainer::class.java.simpleName
	/**
	 * A BehaviorSubject replays the latest list to late subscribers. initWithPlayer resets it to
	 * empty.
	 */
	private val mSubtitlesSubject = BehaviorSubject.create<List<HlsMultivariantPlaylist.Rendition>>()
	private val playerEventSubject: PublishSubject<PlayerEvent> = PublishSubject.create()
	/**
	 * Created with IDLE as its default, so the listener's read of the previous state always finds
	 * a value.
	 */
	private val playerStateSubject: BehaviorSubject<PlayerState> =
		BehaviorSubject.createDefault(PlayerState.IDLE)
	/**
	 * Set by prepare and cleared on the first READY, so only that READY is reported as PREPARED.
	 */
	private var mIsPreparing = false

	private val trackSelector: CyteroTrackSelector

	private val mPlayer: SimpleExoPlayer

	init {
		// Injection must come first because the track selector below is built from the injected
		// closedCaptionManager.
		CyteroApplication.getInstance().appComponent.inject(this)

		trackSelector = CyteroTrackSelector(closedCaptionManager)

		mPlayer = SimpleExoPlayer.Builder(CyteroApplication.getInstance())
			.setTrackSelector(trackSelector)
			.build()
	}

	/**
	 * Runs the caller's configuration block on the player, then registers the listener that feeds
	 * the state and event subjects.
	 */
	fun initWithPlayer(block: SimpleExoPlayer.() -> Unit) {
		mPlayer.block()
		mSubtitlesSubject.onNext(emptyList())

		mPlayer.addListener(object : Player.Listener {
			override fun onLoadingChanged(isLoading: Boolean) {
				// ignore it
			}

			override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
				val previousState = playerStateSubject.value as PlayerState

				DPLog.it(
					TAG, "onPlayerStateChanged: from  [%s] to [%s]",
					previousState,
					playbackStateToString(playbackState)
				)
				when (playbackState) {
					Player.STATE_BUFFERING -> {
						// Entering buffering is reported to analytics as a pause.
						AnalyticsHelper.videoPlayingPaused()
						playerStateSubject.onNext(PlayerState.BUFFERING)
					}

					Player.STATE_ENDED -> {
						AnalyticsHelper.videoPlayingCompleted(
							mPlayer.currentPosition,
							mPlayer.duration
						)
						playerStateSubject.onNext(PlayerState.COMPLETED)
					}

					Player.STATE_IDLE -> {
						playerStateSubject.onNext(PlayerState.IDLE)
					}

					Player.STATE_READY -> {
						// A resume is counted only when playback is set to start and the player
						// comes from IDLE or BUFFERING. A READY that follows another READY is not
						// counted.
						if ((previousState == PlayerState.IDLE || previousState == PlayerState.BUFFERING) && mPlayer.playWhenReady) {
							AnalyticsHelper.videoPlayingResumed()
						}

						// Track info is read only after prepare reaches READY. selectQuality
						// returns early while the mapped track info is null.
						if (mIsPreparing) {
							refreshSubtitles()
							selectQuality()
							playerStateSubject.onNext(PlayerState.PREPARED)
							// Cleared so that later READY transitions, such as those after
							// buffering, emit READY.
							mIsPreparing = false
						} else {
							playerStateSubject.onNext(PlayerState.READY)
						}
					}
				}
			}

			override fun onPositionDiscontinuity(reason: Int) {
				// ignore it
			}

			override fun onTimelineChanged(timeline: Timeline, reason: Int) {
				// ignore it
			}

			override fun onPlayerError(error: PlaybackException) {
				// Errors go to the event stream and leave the state stream unchanged.
				playerEventSubject.onNext(PlayerErrorEvent(error))
			}

			override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
				// ignore it
			}

			override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
				// ignore it
			}

			override fun onRepeatModeChanged(repeatMode: Int) {
				// ignore it
			}
		})
	}

	fun refreshSubtitles() {
		PlayerUtil.refreshSubtitles(mPlayer, mSubtitlesSubject)
	}

	private fun selectQuality() {
		val mappedTrackInfo = trackSelector.currentMappedTrackInfo

		// One quality per video height (the highest bitrate), highest resolution first
		val data = if (mappedTrackInfo != null) {
			val videoRenderers = (0 until mappedTrackInfo.rendererCount)
				.filter { mappedTrackInfo.getRendererType(it) == C.TRACK_TYPE_VIDEO }
			val qualities = videoRenderers.flatMap { rendererIndex ->
				val tracks = mappedTrackInfo.getTrackGroups(rendererIndex)
				val qualities = mutableListOf<Quality>()
				for (trackIndex in 0 until tracks.length) {
					val track = tracks[trackIndex]
					for (index in 0 until track.length) {
						val sourceFormat = track.getFormat(index)
						qualities.add(
							Quality(
								trackGroup = track,
								trackIndex = index,
								format = Quality.Format(
									height = sourceFormat.height,
									bitrate = sourceFormat.bitrate
								)
							)
						)
					}
				}
				qualities
			}

			// Example: formats 1080@5M, 720@3M, 720@2M and 480@1M group by height into 1080, 720
			// and 480. Keeping the top bitrate per height gives the list [1080@5M, 720@3M,
			// 480@1M].
			qualities
				.groupBy { it.format.height }
				.mapNotNull { (_, list) ->
					list.maxByOrNull { it.format.bitrate }
				}
				.sortedByDescending { it.format.height }
		} else {
			// Returns without touching the selector parameters when no track info exists.
			return
		}

		// A value of 0 means no stored preference, and the player's own adaptive selection is
		// kept.
		val preferredQuality = Prefs.getInt(Prefs.Keys.DefaultVideoQuality, 0) ?: 0

		trackSelector.parameters = trackSelector.buildUponParameters().also { parameters ->
			if (preferredQuality != 0) {
				// Picks the tallest height that does not exceed the preference. With [1080, 720,
				// 480], a preference of 600 gives 480. A preference of 360 matches nothing and
				// falls back to the shortest height, 480.
				val quality = data.firstOrNull { it.format.height <= preferredQuality }
					?: data.lastOrNull()
				// This is null only when no video formats were found.
				if (quality == null) {
					parameters.clearSelectionOverrides()
				} else {
					// The override pins playback to the single chosen format within its track
					// group.
					parameters.addOverride(
						TrackSelectionOverride(
							quality.trackGroup,
							quality.trackIndex
						)
					)
				}
			} else {
				parameters.clearSelectionOverrides()
			}
		}.build()
	}

	fun initSubtitleView(subtitleView: SubtitleView) {
		PlayerUtil.initSubtitleView(mPlayer, subtitleView)
	}

	private fun playbackStateToString(state: Int): String {
		return when (state) {
			Player.STATE_IDLE -> "IDLE"
			Player.STATE_BUFFERING -> "BUFFERING"
			Player.STATE_READY -> "READY"
			Player.STATE_ENDED -> "ENDED"
			else -> "Unknown state: $state"
		}
	}

	fun prepare(mediaItem: MediaItem) {
		mIsPreparing = true
		mPlayer.setMediaItem(mediaItem)
		mPlayer.prepare()
		mPlayer.playWhenReady = false
		AnalyticsHelper.onInitPlayback()
	}

	/**
	 * A null eventType passes every event through.
	 */
	fun onPlayerEvent(eventType: EventType?): Observable<PlayerEvent> {
		return playerEventSubject.filter { param ->
			eventType == null || param.eventType == eventType
		}
	}

	/**
	 * Backed by a BehaviorSubject, so a new subscriber receives the current state at once when it
	 * matches the filter.
	 */
	fun onPlayerState(playerState: PlayerState?): Observable<PlayerState> {
		return playerStateSubject.filter { param ->
			playerState == null || playerState == param
		}
	}

	fun release() {
		// The player is built only once, in init, so this container cannot play again after
		// release.
		mPlayer.release()
	}

	fun onSubtitlesChanged(): Observable<List<HlsMultivariantPlaylist.Rendition>> = mSubtitlesSubject

	/**
	 * Stores the track group together with the format's index inside it, so that an override can
	 * target exactly one format.
	 */
	data class Quality(
		val trackGroup: TrackGroup,
		val trackIndex: Int,
		val format: Format
	) {
		data class Format(
			val height: Int,
			val bitrate: Int
		)
	}

	val currentPosition: Long
		get() = mPlayer.currentPosition
}
