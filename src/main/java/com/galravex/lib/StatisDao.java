/*
 * Room DAO for statis_info rows: insert gets a generated id, delete matches rows by primary key,
 * and findAll returns every row.
 */
package com.galravex.lib;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface StatisDao {
    @Insert
    void insert(StatisInfo info);

    @Delete
    void delete(List<StatisInfo> infos);

    @Query("SELECT * FROM statis_info")
    List<StatisInfo> findAll();
}
