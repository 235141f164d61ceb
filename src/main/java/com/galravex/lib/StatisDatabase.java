/*
 * Room database with only the StatisInfo table; Room generates the implementation, including
 * statisDao.
 */
package com.galravex.lib;

import androidx.room.Database;
import androidx.room.RoomDatabase;

@Database(entities = {StatisInfo.class}, version = 1, exportSchema = false)
public abstract class StatisDatabase extends RoomDatabase {
    public abstract StatisDao statisDao();
}
