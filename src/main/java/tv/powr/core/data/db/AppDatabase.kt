package tv.powr.core.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import tv.powr.core.data.db.converters.UriConverter
import tv.powr.downloads.data.DownloadDao
import tv.powr.downloads.data.model.Download

/**
 * The app's local database ("powr_db"): the offline downloads table. Room builds AppDatabase_Impl.
 */
@Database(entities = [Download::class], version = 1, exportSchema = false)
@TypeConverters(UriConverter::class)
abstract class AppDatabase : RoomDatabase() {

    abstract val downloadDao: DownloadDao
}
