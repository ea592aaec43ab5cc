/*
 * Defines a Room database holding three entity tables, each reached through its own DAO, and hands
 * out one shared instance per process through getDatabase, which builds it on the first call and
 * returns the same object afterwards.
 */
package com.fenrofen.mts.data.db

import android.arch.persistence.room.Database
import android.arch.persistence.room.Room
import android.arch.persistence.room.RoomDatabase
import android.content.Context
import com.fenrofen.mts.data.db.model.Favorite
import com.fenrofen.mts.data.db.model.PrevSearch
import com.fenrofen.mts.data.db.model.TripData

/**
 * If the entities' schema changes, this version must be raised, and the builder below registers no
 * migrations.
 */
@Database(
    entities = [PrevSearch::class, Favorite::class, TripData::class],
    version = 5
)
abstract class MtsDatabase : RoomDatabase() {

    abstract val entryDao : PrevSearchDao
    abstract val cacheDao : FavoriteDao
    abstract val groupDao : TripDataDao

    companion object{
        private var instance: MtsDatabase? = null
        private val lock = Any()

        /**
         * The lock makes concurrent first calls build only one database, and the application
         * context keeps that instance from holding on to an Activity.
         */
        fun getDatabase(context: Context): MtsDatabase {
            synchronized(lock) {
                if (instance == null) {
                    instance = Room
                        .databaseBuilder(context.applicationContext,MtsDatabase::class.java, "Mts.db")
                        .build()
                }
                // This cannot be null: the instance was either already set or built just above
                // while the lock was held.
                return instance!!
            }
        }
    }
}
