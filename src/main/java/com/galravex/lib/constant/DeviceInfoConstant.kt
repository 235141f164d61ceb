/*
 * Device facts are collected once into a shared map, which BaseHttpRequest sends as device with
 * every map request.
 */
package com.galravex.lib.constant

import android.content.Context
import android.os.Build
import com.galravex.lib.util.deviceutils.SystemInfoUtils

/**
 * 设备信息
 */
object DeviceInfoConstant {
    private val mDeviceInfo = mutableMapOf<String, Any>()

    fun initDeviceInfo(context: Context) {
        val metrics = context.resources.displayMetrics
        mDeviceInfo["brand"] = Build.BRAND
        mDeviceInfo["model"] = Build.MODEL
        mDeviceInfo["os_ver"] = Build.VERSION.RELEASE
        mDeviceInfo["screen"] = "${metrics.widthPixels}x${metrics.heightPixels}"
        // OAID is copied as it is now, so SystemInfoUtils.OAIDInit must run first for the real
        // value.
        mDeviceInfo["oaid"] = SystemInfoUtils.OAID
    }

    fun getDeviceInfo(): Map<String, Any> = mDeviceInfo
}
