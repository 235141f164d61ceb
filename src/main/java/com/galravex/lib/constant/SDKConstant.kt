package com.galravex.lib.constant

/**
 * sdk 常量
 */
object SDKConstant {

    const val VERSION_NAME = "1.0.7.2" // SDK版本名字

    /**
     * Stays empty until SDKConfigure.init receives a non-empty app_id and app_key.
     */
    var SDK_APP_KEY = "" //SDK_APP_KEY

    var SDK_APP_ID = "" //SDK_APP_ID

    val SDK_TAG: String = "SDKConfigure" //TAG

    var SDK_CHANNEL = "" //渠道

    var  USE_TRACKER = 0  //是否使用自研Tracker服务调用
}
