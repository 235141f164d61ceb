/*
 * A process-wide Context store read by StatisRoomManager.init and BaseHttpRequest; getContext
 * throws until one of the two setters has run.
 */
package com.galravex.lib

import android.content.Context

/**
 * SDK使用的Context：优先init传入的，否则用preInit传入的Application
 */
object SDKContextHolder {
    private var mApplicationContext: Context? = null
    private var mSDKContext: Context? = null

    fun setApplicationContext(context: Context) {
        mApplicationContext = context
    }

    fun setSDKContext(context: Context) {
        mSDKContext = context
    }

    fun getContext(): Context = (mSDKContext ?: mApplicationContext)!!
}
