/*
 * Loads the extras for a movie or series as soon as it is built, turns each video item into a
 * thumbnail, and publishes Loading, Data or Error through a BehaviorSubject that replays the
 * latest state to new observers. The click and long-click handlers fetch the extras list again,
 * find the item by uid, cache it, and then open the trailer or a context menu on the main
 * scheduler. Every subscription goes into one shared BaseViewModel.
 */
package tv.powr.series.tv.extras

import co.cytero.common.cache.ICacheRepository
import co.cytero.common.data.IDataRepository
import co.cytero.common.patterns.hash64Bit
import co.cytero.common.schedulers.SchedulersSet
import co.cytero.core.api.model.Channel
import co.cytero.core.api.model.VideoGroup
import co.cytero.core.api.model.VideoItem
import co.cytero.core.data.platform.StringResources
import co.cytero.videoapp.ui.viewmodel.contextmenu.ContextVideoItem
import co.cytero.videoapp.ui.viewmodel.contextmenu.MenuRouter
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import tv.powr.arch.BaseViewModel
import tv.powr.arch.ViewModel
import tv.powr.core.ui.adapters.ThumbnailViewData
import tv.powr.koptional.Some
import tv.powr.koptional.toOptional
import tv.powr.series.tv.DetailsRouter

class ExtrasViewModel(
	private val dataRepository: IDataRepository,
	private val cacheRepository: ICacheRepository,
	private val router: DetailsRouter,
	private val menuRouter: MenuRouter,
	private val schedulers: SchedulersSet,
	private val stringResources: StringResources,
	disposables: CompositeDisposable = CompositeDisposable(),
	private val contentUid: String,
	private val channelUid: String,
	private val isMovie: Boolean
) : ViewModel {

	private val baseViewModel = BaseViewModel(disposables)
	/**
	 * The section id is a hash of the localized tab title, so the same title string always gives
	 * the same id.
	 */
	private val id =  hash64Bit(stringResources.getString(co.cytero.videoapp.R.string.tab_extras))
	/**
	 * Resolved on first use: the cached channel that matches channelUid, otherwise Channel.SEARCH,
	 * is also written back to the cache.
	 */
	private val channel: Channel by lazy {
		(cacheRepository.getChannels()
			.find { it.channelId ==  channelUid }
			?: Channel.SEARCH)
			.also { cacheRepository.putItem(it) }
	}

	/**
	 * Starts as Loading, so subscribers see a state before the request finishes.
	 */
	private val _state = BehaviorSubject.createDefault<ExtrasState>(ExtrasState.Loading)

	val state: Observable<ExtrasState> = _state

	init {

		val disposable = getExtras()
			.toObservable()
			.map { result ->

				val viewData = result.map { item ->
					ThumbnailViewData(
						hash64Bit(item.uid),
						item.uid,
						item.title!!,
						null,
						null,
						item.thumbnail,
						false
					)
				}

				ExtrasViewData(id, stringResources.getString(co.cytero.videoapp.R.string.tab_extras), viewData)
			}
			.map<ExtrasState>(ExtrasState::Data)
			.onErrorReturnItem(ExtrasState.Error)
			.distinctUntilChanged()
			.observeOn(schedulers.main)
			.subscribe(_state::onNext)

		baseViewModel += disposable
	}

	private fun getExtras(): Single<List<VideoItem>> {

		// Defer picks the movie or series call at subscription time and calls the repository again
		// on each subscription, including each click.
		return Single
			.defer {
				when {
					isMovie -> dataRepository.getMovieExtras(contentUid)
					else -> dataRepository.getSeriesExtras(contentUid)
				}
			}
	}

	fun onExtrasClicked(extra: ThumbnailViewData) {

		// Errors are ignored, and a uid missing from the list completes empty, so the click then
		// does nothing.
		val disposable = getTrailer(extra.uid)
			.observeOn(schedulers.main)
			.subscribe({ trailer ->
				router.watchTrailer(trailer, channelUid)
			}, { })

		baseViewModel += disposable
	}

	fun onExtrasLongClicked(extra: ThumbnailViewData) {

		val disposable = getTrailer(extra.uid)
			.observeOn(schedulers.main)
			.subscribe({ video ->
				menuRouter.showMenu(ContextVideoItem(channel as VideoGroup, video))
			}, { })

		baseViewModel += disposable
	}

	private fun getTrailer(uid: String): Maybe<VideoItem> {
		// For uid "b" in extras [a, b], find gives Some(b), which passes the filter and is cached;
		// for uid "z" it gives None, which the filter drops, so the Maybe completes without a
		// value.
		return getExtras()
			.map { extras ->
				extras.find { it.uid == uid }.toOptional()
			}
			.filter { it is Some }
			.map { (it as Some<VideoItem>).value }
			.doOnSuccess(cacheRepository::putItem)
	}

	/**
	 * Both clear and dispose pass through to the BaseViewModel that holds the load and click
	 * subscriptions.
	 */
	override fun clear() {
		baseViewModel.clear()
	}

	override fun dispose() {
		baseViewModel.dispose()
	}

	override fun isDisposed(): Boolean {
		return baseViewModel.isDisposed
	}

	override fun plusAssign(d: Disposable) {
		baseViewModel += d
	}

	/**
	 * Keeps the shared dependencies so each screen supplies only its content, channel and movie
	 * flag; a new CompositeDisposable is used unless one is passed in.
	 */
	class Factory(
		private val dataRepository: IDataRepository,
		private val cacheRepository: ICacheRepository,
		private val router: DetailsRouter,
		private val menuRouter: MenuRouter,
		private val schedulers: SchedulersSet,
		private val stringResources: StringResources
	) {
		fun create(
			disposables: CompositeDisposable = CompositeDisposable(),
			contentUid: String,
			channelUid: String,
			isMovie: Boolean
		): ExtrasViewModel {
			return ExtrasViewModel(dataRepository, cacheRepository, router, menuRouter, schedulers, stringResources, disposables, contentUid, channelUid, isMovie)
		}
	}

}
