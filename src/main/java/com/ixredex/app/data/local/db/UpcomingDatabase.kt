/*
 * Declares the Room database holding events, special days and their links. It hands out one shared
 * instance per process through a double-checked lazy singleton.
 */
package com.ixredex.app.data.local.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(
    entities = [EventEntity::class, SpecialDayEntity::class, EventSpecialDayCrossRef::class], 
    version = 3,
    exportSchema = false
)
abstract class UpcomingDatabase : RoomDatabase() {
    abstract fun eventDao(): EventDao
    abstract fun specialDayDao(): SpecialDayDao

    companion object {
        /**
         * Volatile so that the unlocked check in getDatabase sees the instance once another thread
         * has published it.
         */
        @Volatile
        private var INSTANCE: UpcomingDatabase? = null

        fun getDatabase(context: Context): UpcomingDatabase {
            // Once the instance exists, callers skip the lock. The first builder uses the
            // application context, so no Activity is retained.
            return INSTANCE ?: synchronized(this) {
                // Another thread may have built the instance while this one waited for the lock.
                INSTANCE?.let { return it }
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    UpcomingDatabase::class.java,
                    "upcoming_database"
                )
                    .fallbackToDestructiveMigration() // Borra los datos viejos si falta una migración
                    .build()
                INSTANCE = instance
                instance
            }
        }
    }
}
