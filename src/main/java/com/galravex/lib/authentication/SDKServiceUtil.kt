/*
 * Each getter navigates to its fixed ARouter path and safe-casts the result, so an object of the
 * wrong type also gives null; the stub modules register under these constants.
 */
package com.galravex.lib.authentication

import com.alibaba.android.arouter.launcher.ARouter

/**
 * 通过ARouter按路径查找各模块，未注册时为null
 */
object SDKServiceUtil {
    const val LOGIN_PATH = "/module/login"
    const val PAY_PATH = "/module/pay"
    const val TRIPARTITE_PATH = "/module/tripartite"

    fun getLoginService() = navigation(LOGIN_PATH) as? LoginModuleInterface

    fun getPayService() = navigation(PAY_PATH) as? PayModuleInterface

    fun getTripartiteService() = navigation(TRIPARTITE_PATH) as? TripartiteModuleInterface

    private fun navigation(path: String): Any? = ARouter.getInstance().build(path).navigation()
}
