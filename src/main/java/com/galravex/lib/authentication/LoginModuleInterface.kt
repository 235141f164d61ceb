/*
 * ARouter provider for a login module: init with an int flag, plus resume and pause hooks.
 */
package com.galravex.lib.authentication

import android.app.Activity
import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

interface LoginModuleInterface : IProvider {
    fun loginModuleInit(context: Context, login: Int)
    fun onResume(activity: Activity)
    fun onPause()
}
