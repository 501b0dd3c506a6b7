/*
 * Room access to the download table, keyed by string id; inserting an existing id replaces that
 * row.
 */
package tv.powr.downloads.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import tv.powr.downloads.data.model.Download

@Dao
interface DownloadDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(download: Download)

    /**
     * Oldest start time comes first.
     */
    @Query("SELECT * FROM download ORDER BY start_time_ms ASC")
    fun getDownloads(): List<Download>

    /**
     * Null when no row matches.
     */
    @Query("SELECT * FROM download WHERE id = :id")
    fun findById(id: String): Download?

    @Query("DELETE FROM download WHERE id = :id")
    fun remove(id: String)
}
