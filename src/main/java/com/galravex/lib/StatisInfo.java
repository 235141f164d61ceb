/*
 * One statis_info row: the event JSON text plus an id that Room generates on insert, since a new
 * row's id is 0.
 */
package com.galravex.lib;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * 缓存的一条事件JSON
 */
@Entity(tableName = "statis_info")
public class StatisInfo {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public String info;

    public StatisInfo(String info) {
        this.info = info;
    }

    public String getInfo() {
        return info;
    }
}
