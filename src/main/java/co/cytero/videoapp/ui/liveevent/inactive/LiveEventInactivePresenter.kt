/*
 * Shows a live event that has not started yet or has already ended. The constructor loads its
 * channel and video item from the cache, using ids taken from the arguments. When the screen is
 * shown, a ticker every 250 ms counts down to the event's UTC start time and writes the time left
 * as day, hour, minute and second text. When the count reaches zero, a payment check decides
 * between going back and playing the event. The same check drives the pre-order button and stores
 * the payment-required error that a pre-order click passes on. Timer work is disposed when the
 * screen hides, and pre-order work when it detaches.
 */
package co.cytero.videoapp.ui.liveevent.inactive

import android.content.res.Resources
import android.os.Bundle

import co.cytero.common.cache.ICacheRepository
import co.cytero.common.data.LoadUrlException
import co.cytero.common.data.PrepareManager
import co.cytero.core.analytics.ScreenAnalytics
import co.cytero.core.analytics.core.Screen
import co.cytero.core.api.model.Channel
import co.cytero.core.api.model.VideoItem
import co.cytero.core.billing.BillingConfigurationProvider
import co.cytero.core.util.DPLog
import co.cytero.videoapp.R
import co.cytero.videoapp.CyteroApplication
import co.cytero.videoapp.ui.MainRouter
import co.cytero.videoapp.ui.base.BaseFragment
import co.cytero.videoapp.ui.base.BasePresenter
import co.cytero.videoapp.util.ApplicationSettings

import io.reactivex.Observable
import io.reactivex.Observable.just
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

import javax.inject.Inject

class LiveEventInactivePresenter(val view: ILiveEventInactiveView, arguments: Bundle) :
    BasePresenter<MainRouter>(), ILiveEventInactivePresenter {
    
    private val channel: Channel
	private val videoItem: VideoItem
	
	@Inject lateinit var billingConfigProvider: BillingConfigurationProvider
	@Inject lateinit var appSettings: ApplicationSettings
	@Inject lateinit var prepareManager: PrepareManager
	@Inject lateinit var cacheRepository: ICacheRepository
	@Inject lateinit var screenAnalytics: ScreenAnalytics
	
	/**
	 * Written only by the error handling in isVideoPrivate: a payment-required error is kept here
	 * and any other error clears it. While it is null, onPreOrderClick does nothing.
	 */
	private var urlException: LoadUrlException.PaymentRequired.Bundle? = null
	
	init {
		// Injection has to run first, because cacheRepository is a lateinit property and reading
		// it before this call would throw.
		CyteroApplication.getInstance().appComponent.inject(this)
		val channelId = arguments.getString("KEY_CHANNEL_UID")
		val videoItemId = arguments.getString("KEY_VIDEO_ITEM_UID")
		// Both ids are required, and construction fails if either is missing. The casts below also
		// throw if the cache returns null or a different type.
		if (channelId != null && videoItemId != null) {
			channel = cacheRepository.getChannelByUid(channelId) as Channel
			videoItem = cacheRepository.getItemByUid(videoItemId) as VideoItem
		} else {
			throw NullPointerException("channelId and videoItemId can't be null!")
		}
	}
    
    override fun onViewCreated() {
        super.onViewCreated()
		if (videoItem.isLiveEventEnded) {
		    view.hideDescription()
		} else {
		    view.showDescription()
		}
		view.refreshInfo(videoItem.moviePoster, videoItem.title, videoItem.description)
    }
    
    override fun onShown() {
        super.onShown()
        
        refreshTimer()
		onUserStateChanged()
    }
    
	private fun refreshTimer() {
	    if (videoItem.isLiveEventEnded) {
	        view.refreshEventState(getEventStateToDisplay(EventState.END), false)
		} else {
	        view.refreshEventState(getEventStateToDisplay(EventState.FUTURE), true)
	        
            val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
            // The pattern writes 'Z' as a literal character, so the time zone must be set to UTC
            // here. Otherwise the time would be read in the device's zone.
            dateFormat.timeZone = TimeZone.getTimeZone("UTC")
            
            try {
                val startTime = videoItem.liveEvent?.startTime
                
                if (startTime != null) {
                    // Despite its name, this holds the start instant in epoch milliseconds, and
                    // doRefreshTimer subtracts the current clock from it on each tick.
                    val timeDiff = dateFormat.parse(startTime).time
                    
                    disposeOnHide(doRefreshTimer(timeDiff))
                } else {
                    // Without a start time, the state line shows the not-available text and no
                    // countdown runs.
                    val string = resources.getString(R.string.not_available)
                    view.refreshEventState(string, false)
                }
            } catch (e: ParseException) {
                // For an unparseable date the error is only logged, so the "starts" text stays on
                // screen with no timer.
                DPLog.e(e, "Cannot parse live event start date")
            }
        }
	}
	
	private fun doRefreshTimer(startTime: Long): Disposable {
        // The first tick fires at once and then every 250 ms, and each tick becomes the
        // milliseconds left until the start.
        val observable = Observable.interval(0, 250, TimeUnit.MILLISECONDS).map {
                System.currentTimeMillis().let { startTime - it }
            }
            .takeUntil { it <= 0 }.flatMap {
                if (it <= 0) {
                    // This branch emits a Boolean only for its side effects; the filter below
                    // drops it, so no text is shown for it.
                    isVideoPrivate().observeOn(AndroidSchedulers.mainThread()).doOnNext { isPrivate ->
                        if (isPrivate) {
                            router?.executeBackAction()
                        } else {
                            play()
                        }
                    }
                } else {
                    just(it).map { generateTimeToEventText(it, resources) }
                }
            }
		
		// Only Strings reach the view. distinctUntilChanged skips repeated text, since the seconds
		// part changes only about every fourth tick.
		return observable.filter { it is String }.cast(String::class.java).distinctUntilChanged().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe { timeTo ->
            DPLog.d("Refresh timer field $timeTo")
            view.refreshTimer(timeTo)
        }
	}
	
	/**
	 * Each unit is split off by truncation. For example, 90061500 ms gives 1 day, leaving 3661500,
	 * then 1 hour, leaving 61500, then 1 minute, leaving 1500, and finally 1 second.
	 */
	private fun generateTimeToEventText(timeToEvent: Long, resources: Resources): String {
		var remainingTimeToEvent = timeToEvent
		val timeToEventDays = TimeUnit.MILLISECONDS.toDays(remainingTimeToEvent)
		remainingTimeToEvent -= TimeUnit.DAYS.toMillis(timeToEventDays)
		val timeToEventHours = TimeUnit.MILLISECONDS.toHours(remainingTimeToEvent)
		remainingTimeToEvent -= TimeUnit.HOURS.toMillis(timeToEventHours)
		val timeToEventMin = TimeUnit.MILLISECONDS.toMinutes(remainingTimeToEvent)
		remainingTimeToEvent -= TimeUnit.MINUTES.toMillis(timeToEventMin)
		val timeToEventSec = TimeUnit.MILLISECONDS.toSeconds(remainingTimeToEvent)
		
		var daysText =
			resources.getQuantityString(R.plurals.days, timeToEventDays.toInt())
		daysText = String.format(daysText, timeToEventDays.toInt())
		val hoursMinSecFormat = resources.getString(R.string.event_timer)
		val hoursMinSecText =
			String.format(hoursMinSecFormat, timeToEventHours, timeToEventMin, timeToEventSec)
		
		return "$daysText $hoursMinSecText"
	}
    
    private fun play() {
        // Going back closes this screen at once, which clears router, so it is read first.
        val router = router
        router?.executeBackAction()
        router?.playLiveEvent(videoItem, channel)
    }
    
    private fun getEventStateToDisplay(eventState: EventState): String {
        // Every state other than END shows the "starts" text.
        return when (eventState) {
            EventState.END -> resources.getString(R.string.event_ended)
            
            else           -> resources.getString(R.string.event_starts)
        }
    }
    
    override fun onShareClicked(fragment: BaseFragment) {
        router?.shareLiveEvent(fragment, channel, videoItem)
    }
	
	override fun onPreOrderClick() {
		// The property is copied into a local so it can be smart-cast to non-null.
		val urlException = urlException
		if (urlException != null) {
		    router?.showSubscriptionScreen(urlException, videoItem)
		}
	}

	override fun onUserStateChanged() {
		// With user auth off, the button is hidden and no prepare call is made.
		if (!appSettings.isUserAuthEnabled) {
			view.hidePreOrderButton()
			return
		}

		val disposable = isVideoPrivate().subscribe { isPrivate ->
		    if (isPrivate) {
		        view.showPreOrderButton()
			} else {
		        view.hidePreOrderButton()
            }
		}

		disposeOnDetached(disposable)
	}

	override fun onVisibilityChanged(visible: Boolean) {
		// This calls the interface's default implementation, not BasePresenter's.
		super<ILiveEventInactivePresenter>.onVisibilityChanged(visible)

		if (visible) {
			sendLiveEventInfoScreenEvent(videoItem, channel)
		}
	}
	
	private fun isVideoPrivate(): Observable<Boolean> {
		// Only an event that has not ended, with billing enabled, is checked. A successful prepare
		// means the video is not private, a payment-required error means it is private, and any
		// other error counts as not private.
		if (!videoItem.isLiveEventEnded && billingConfigProvider.isEnabled) {
			return prepareManager
				.prepare(videoItem)
				.flatMap { just(false) }
				.onErrorReturn { error ->
				    if (error is LoadUrlException.PaymentRequired.Bundle) {
				        urlException = error
                        
                        true
					} else {
				        urlException = null
                        
                        false
                    }
				}
				.subscribeOn(AndroidSchedulers.mainThread())
				.observeOn(AndroidSchedulers.mainThread())
		}

		return just(false)
	}

	private fun sendLiveEventInfoScreenEvent(videoItem: VideoItem, channel: Channel) {
		val screen = if (videoItem.isLiveEventEnded) {
			Screen.LiveEventEnd(
				videoItem.title ?: "",
				videoItem.uid,
				channel.channelId
			)
		} else {
			Screen.LiveEventFuture(
				videoItem.title ?: "",
				videoItem.uid,
				channel.channelId
			)
		}

		screenAnalytics.trackScreen(screen)
	}
}
