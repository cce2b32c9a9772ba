/*
 * Declares the Room database whose only accessor returns the CoreDao.
 */
package com.obleno.core.db.internal

import androidx.room.RoomDatabase
import dao.CoreDao

abstract class OblenoCoreDatabase : RoomDatabase() {
    abstract fun coreDao(): CoreDao
}
