/*
 * Records watched channels with the EPG API through a subject. saveWatchedChannel only pushes the
 * id. The subscription made at construction and held by the GlobalDisposable issues one API save
 * per id, and flatMapSingle lets these requests overlap.
 */
package co.cytero.core.data.epg

import co.cytero.core.data.entity.EpgChannelId
import co.cytero.extenstions.rx2.GlobalDisposable
import co.cytero.extenstions.rx2.subscribeNoEvents
import io.reactivex.subjects.PublishSubject

interface EpgHistory {

  fun saveWatchedChannel(channelId: EpgChannelId)

  class Impl(
    private val epgApiService: EpgApiService,
    private val disposable: GlobalDisposable
  ) : EpgHistory {

    private val channelIds = PublishSubject.create<EpgChannelId>()

    init {
      disposable += channelIds
          .flatMapSingle(epgApiService::saveWatchedChannel)
          .subscribeNoEvents()
    }

    override fun saveWatchedChannel(channelId: EpgChannelId) {
      channelIds.onNext(channelId)
    }
  }
}
