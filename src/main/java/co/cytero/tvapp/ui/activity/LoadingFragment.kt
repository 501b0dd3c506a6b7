/*
 * Resolves the live event named in the host activity's intent before playback can start. It needs
 * both the channel code and event uid extras, uses the cached event when present, and otherwise
 * fetches and caches it. It reports the outcome through LoadingCallback on the main scheduler. The
 * host activity must implement LoadingCallback, or the cast in onViewCreated throws.
 */
package co.cytero.tvapp.ui.activity

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import co.cytero.extenstions.rx2.MainDisposable
import co.cytero.extenstions.rx2.subscribeNoErrors
import co.cytero.videoapp.R
import co.cytero.videoapp.CyteroApplication
import io.reactivex.Single
import tv.powr.koptional.Some
import tv.powr.koptional.toOptional

class LoadingFragment : Fragment(R.layout.tv_view_overlay_progress) {
    private val disposable = MainDisposable()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val component = (CyteroApplication.getInstance()).appComponent
        val dataRepository = component.provideDataRepository()
        val cacheRepository = component.provideCacheRepository()
        val schedulersSet = component.provideSchedulersSet()
        val callback = requireActivity() as LoadingCallback
        val intent = requireActivity().intent
        // If either extra is missing, it reports onError at once and starts no lookup.
        if (intent.hasExtra("extra_channel_code") && intent.hasExtra("extra_live_event_uid")) {
            val eventUid = intent.getStringExtra("extra_live_event_uid")!!
            val channel = intent.getStringExtra("extra_channel_code")!!
            // Use the cached item if present, otherwise fetch it and put it into the cache
            disposable += Single.fromCallable { cacheRepository.getItemByUid(eventUid).toOptional() }
                .flatMap {
                    // A cache hit skips the network. A failed fetch is mapped to false by
                    // onErrorReturnItem, so it reaches the callback as onError rather than as a
                    // stream error.
                    when (it) {
                        is Some -> Single.just(true)
                        else -> dataRepository.getVideo(eventUid)
                            .doOnSuccess { cacheRepository.putItem(it) }
                            .map { true }
                            .onErrorReturnItem(false)
                    }
                }.observeOn(schedulersSet.main)
                .subscribeNoErrors { isSuccess ->
                    if (isSuccess) {
                        callback.onLoadFinish(channel, eventUid)
                    } else {
                        callback.onError()
                    }
                }
        } else {
            callback.onError()
        }
    }

    override fun onDestroyView() {
        // Disposed before the view goes away so a fetch still in flight does not call back into
        // the activity afterwards.
        disposable.dispose()
        super.onDestroyView()
    }

    interface LoadingCallback {
        fun onLoadFinish(channelCode: String, videoId: String)
        fun onError()
    }
}
