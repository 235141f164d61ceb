/*
 * Holds the ANDROID_ID that DeviceInfoConstant sends as oaid; only OAIDInit sets it, and it is
 * never null.
 */
package com.galravex.lib.util.deviceutils

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

/**
 * 设备标识。没有OAID SDK可用，取Android自身给出的ANDROID_ID
 */
object SystemInfoUtils {
    var OAID = ""
        private set

    @SuppressLint("HardwareIds")
    fun OAIDInit(context: Context) {
        OAID = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }
}
