/*
 * Holds the Room database that init builds once; before init, insertInfo and deleteInfo do nothing
 * and findAll returns null.
 */
package com.galravex.lib

import androidx.room.Room

/**
 * 发送失败事件的缓存库
 */
object StatisRoomManager {
    private var mDatabase: StatisDatabase? = null

    fun init() {
        // Later calls keep the first database; SDKContextHolder must already hold a Context, or
        // this throws.
        if (mDatabase == null) {
            // SDK在主线程调用，允许主线程查询
            mDatabase = Room.databaseBuilder(SDKContextHolder.getContext(), StatisDatabase::class.java, "statis.db")
                .allowMainThreadQueries().build()
        }
    }

    fun insertInfo(json: String) {
        mDatabase?.statisDao()?.insert(StatisInfo(json))
    }

    fun deleteInfo(infos: List<StatisInfo>) {
        mDatabase?.statisDao()?.delete(infos)
    }

    fun findAll(): List<StatisInfo>? = mDatabase?.statisDao()?.findAll()
}
