/*
 * Delegates every Cache call to a SimpleCache built on a one-off background thread, so
 * constructing the wrapper does not block its caller on opening the cache. Until that thread
 * assigns the inner cache, most calls fall back to empty sets, zero, false or default metadata,
 * and void calls do nothing. The cache lives in a downloads folder under the app's files
 * directory, uses the given database provider and never evicts content.
 */
package tv.powr.downloads.data

import android.content.Context
import androidx.media3.database.DatabaseProvider
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheSpan
import androidx.media3.datasource.cache.ContentMetadata
import androidx.media3.datasource.cache.ContentMetadataMutations
import androidx.media3.datasource.cache.DefaultContentMetadata
import androidx.media3.datasource.cache.NoOpCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import java.io.File
import java.util.NavigableSet
import java.util.TreeSet
import java.util.concurrent.Executors

/**
 * SimpleCache wrapper that initializes the underlying cache from background thread
 */
class SimpleCacheWrapper(
    private val context: Context,
    private val databaseProvider: DatabaseProvider
) : Cache {

    /**
     * Volatile so the assignment made on the executor thread is seen by callers on other threads;
     * null until setup finishes.
     */
    @Volatile
    private var cache: Cache? = null

    init {
        // A single-thread executor runs the setup once, then is shut down from inside its own task
        // so its thread can end.
        val executorService = Executors.newSingleThreadExecutor()

        executorService.submit {

            // Must be sure to use the same directory when initializing SimpleCache
            val downloadDirectory = File(context.filesDir, "downloads")

            // NoOpCacheEvictor keeps every span regardless of total size, so cached spans are not
            // dropped to stay under a limit.
            cache = SimpleCache(downloadDirectory, NoOpCacheEvictor(), databaseProvider)

            executorService.shutdown()
        }
    }

    /**
     * Reports 0 as the uid before setup.
     */
    override fun getUid(): Long = cache?.uid ?: 0L

    override fun release() {
        cache?.release()
    }

    override fun addListener(
        key: String,
        listener: Cache.Listener
    ): NavigableSet<CacheSpan> = cache?.addListener(key, listener) ?: TreeSet<CacheSpan>()

    override fun removeListener(key: String, listener: Cache.Listener) {
        cache?.removeListener(key, listener)
    }

    override fun getCachedSpans(key: String): NavigableSet<CacheSpan> = cache?.getCachedSpans(key) ?: TreeSet<CacheSpan>()

    override fun getKeys(): Set<String> = cache?.keys?: LinkedHashSet<String>()

    override fun getCacheSpace(): Long = cache?.cacheSpace ?: 0L

    /**
     * Before setup, hands back a new span for the requested range without reserving anything in a
     * cache.
     */
    override fun startReadWrite(key: String, position: Long, length: Long): CacheSpan = cache?.startReadWrite(key, position, length) ?: CacheSpan(key, position, length)

    override fun startReadWriteNonBlocking(key: String, position: Long, length: Long): CacheSpan? = cache?.startReadWriteNonBlocking(key, position, length)

    override fun startFile(key: String, position: Long, length: Long): File = cache?.startFile(key, position, length)!!

    override fun commitFile(file: File, length: Long) {
        cache?.commitFile(file, length)
    }

    override fun releaseHoleSpan(holeSpan: CacheSpan) {
        cache?.releaseHoleSpan(holeSpan)
    }

    override fun removeResource(key: String) {
        cache?.removeResource(key)
    }

    override fun removeSpan(span: CacheSpan) {
        cache?.removeSpan(span)
    }

    override fun isCached(key: String, position: Long, length: Long): Boolean = cache?.isCached(key, position, length) ?: false

    override fun getCachedLength(key: String, position: Long, length: Long): Long = cache?.getCachedLength(key, position, length) ?: 0L

    override fun getCachedBytes(key: String, position: Long, length: Long): Long = cache?.getCachedBytes(key, position, length) ?: 0L

    override fun applyContentMetadataMutations(key: String, mutations: ContentMetadataMutations) {
        cache?.applyContentMetadataMutations(key, mutations)
    }

    /**
     * Returns empty DefaultContentMetadata before setup.
     */
    override fun getContentMetadata(key: String): ContentMetadata = cache?.getContentMetadata(key) ?: DefaultContentMetadata()
}
