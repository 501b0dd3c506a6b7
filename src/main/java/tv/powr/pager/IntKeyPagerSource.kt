package tv.powr.pager

import io.reactivex.Single

/**
 * A PagerSource keyed by page number, built from the function that loads a page.
 */
class IntKeyPagerSource<T>(
    private val loader: (key: Int?) -> Single<PagerSource.Result<Int, T>>
) : PagerSource<Int, T> {

    override fun load(key: Int?): Single<PagerSource.Result<Int, T>> = loader(key)
}
