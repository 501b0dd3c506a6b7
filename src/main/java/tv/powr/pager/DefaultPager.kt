package tv.powr.pager

import co.cytero.extenstions.rx2.AddDisposable
import io.reactivex.Observable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.subjects.BehaviorSubject
import tv.powr.arch.Pager

/**
 * Takes a new source from sourceFactory on every reload, so the factory can read the current
 * query. The page being loaded is held in disposables; disposing them stops the pager.
 */
class DefaultPager<Key : Any, T>(
    disposables: AddDisposable,
    private val sourceFactory: () -> PagerSource<Key, T>
) : Pager<T> {

    private val stateSubject = BehaviorSubject.createDefault<Pager.State<T>>(Pager.State.Loading)
    override val state: Observable<Pager.State<T>> = stateSubject

    private val pageLoading = SerialDisposable()

    private var source: PagerSource<Key, T>? = null
    /**
     * Bumped on each reload, so a page that arrives for an older source is dropped.
     */
    private var generation = 0
    private var items: List<T> = emptyList()
    private var nextKey: Key? = null
    private var hasMore = false
    private var isLoading = false

    init {
        disposables += pageLoading
    }

    @Synchronized
    override fun reload() {
        val newSource = sourceFactory()
        source = newSource
        generation++
        items = emptyList()
        nextKey = null
        hasMore = false
        stateSubject.onNext(Pager.State.Loading)
        load(newSource, null)
    }

    @Synchronized
    override fun loadNextPage() {
        val currentSource = source ?: return
        if (isLoading || !hasMore) return
        load(currentSource, nextKey)
    }

    private fun load(source: PagerSource<Key, T>, key: Key?) {
        val loadGeneration = generation
        isLoading = true
        pageLoading.set(
            source.load(key).subscribe(
                { result -> onResult(loadGeneration, result) },
                { error -> onResult(loadGeneration, PagerSource.Result.Error(error)) }
            )
        )
    }

    @Synchronized
    private fun onResult(loadGeneration: Int, result: PagerSource.Result<Key, T>) {
        if (loadGeneration != generation) return
        isLoading = false
        when (result) {
            is PagerSource.Result.Data -> {
                items = items + result.data
                nextKey = result.nextKey
                // An empty page ends paging even when the total says more, so paging cannot loop.
                hasMore = result.nextKey != null && result.data.isNotEmpty() && items.size < result.total
                stateSubject.onNext(
                    if (items.isEmpty()) Pager.State.Empty else Pager.State.Data(items, hasMore)
                )
            }
            // hasMore and nextKey stay as they were, so loadNextPage retries the failed page.
            is PagerSource.Result.Error -> stateSubject.onNext(
                if (items.isEmpty()) Pager.State.Error(result.error) else Pager.State.Defect(items, result.error)
            )
        }
    }
}
