package tv.powr.downloads.data

import tv.powr.downloads.data.model.Download

interface DownloadDao {

    fun insert(download: Download)

    fun getDownloads(): List<Download>

    /**
     * Returns null when no download has this id.
     */
    fun findById(id: String): Download?

    fun remove(id: String)
}
