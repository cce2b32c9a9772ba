/*
 * A Room database of live updates, reached through liveUpdateDao, with both persistent and
 * in-memory builders.
 */
package com.urbanairship.liveupdate.data

import android.content.Context
import androidx.core.content.ContextCompat
import androidx.room.Room
import androidx.room.RoomDatabase
import dao.LiveUpdateDao
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asExecutor
import runtime.RuntimeConfig
import java.io.File

internal abstract class LiveUpdateDatabase : RoomDatabase() {

    abstract fun liveUpdateDao(): LiveUpdateDao

    companion object {
        /**
         * One file per app key in the no-backup directory; on a schema change with no migration,
         * Room drops the stored data.
         */
        public fun createDatabase(context: Context, config: RuntimeConfig): LiveUpdateDatabase {
            return Room.databaseBuilder(
                context,
                LiveUpdateDatabase::class.java,
                File(
                    ContextCompat.getNoBackupFilesDir(context),
                    "${config.configOptions.appKey}_live_updates",
                ).absolutePath,
            )
                .fallbackToDestructiveMigration()
                .build()
        }

        internal fun createInMemoryDatabase(
            context: Context,
            dispatcher: CoroutineDispatcher,
        ): LiveUpdateDatabase {
            // Queries and transactions run on the given dispatcher, and main-thread queries are
            // allowed.
            return Room.inMemoryDatabaseBuilder(context, LiveUpdateDatabase::class.java)
                .allowMainThreadQueries()
                .setTransactionExecutor(dispatcher.asExecutor())
                .setQueryExecutor(dispatcher.asExecutor())
                .build()
        }
    }
}
