/*
 * Creates one Room database called "powr_db" in write-ahead-logging mode and exposes its download
 * DAO. Both bindings are singletons, so the DAO always comes from the same database instance.
 */
package co.cytero.di.modules.app

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import dagger.Module
import dagger.Provides
import javax.inject.Singleton
import kotlin.jvm.JvmStatic
import tv.powr.core.data.db.AppDatabase
import tv.powr.downloads.data.DownloadDao

@Module
object DbModule {

    @Provides
    @JvmStatic
    @Singleton
    fun provideDatabase(context: Context): AppDatabase {
        // Write-ahead logging lets SQLite readers proceed while a write is in progress.
        return Room.databaseBuilder(context, AppDatabase::class.java, "powr_db")
                   .setJournalMode(RoomDatabase.JournalMode.WRITE_AHEAD_LOGGING)
                   .build()
    }

    @Provides
    @JvmStatic
    @Singleton
    fun provideDownloadDao(db: AppDatabase): DownloadDao = db.downloadDao

}
