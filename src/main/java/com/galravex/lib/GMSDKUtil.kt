package com.galravex.lib

/**
 * @Description: 管理返回SDK版本名称
 */
object GMSDKUtil {
    val SDKVersionCODE: Int
        get() = 2

    val SDKVersionName: String
        get() {
            return "1.0.7.$SDKVersionCODE"
        }
    var USE_SECURITY_MODULE = true // 是否使用加固模块，默认开启
    private const val TAG = "GMSDKUtil"
    var inited = false // SDK是否初始化成功，默认为false
}
