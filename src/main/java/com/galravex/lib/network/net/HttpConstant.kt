/*
 * Mutable global settings: the base URL that request paths are appended to, which must end with a
 * slash, the switch HttpManager checks before logging, and channel values the tests expect preInit
 * to fill.
 */
package com.galravex.lib.network.net

object HttpConstant {
    /** 统计服务器地址 */
    var BASE_URL = "http://localhost:8080/"

    /** 是否打印每个请求及其结果 */
    var LAUNCH_MODEL = false

    // sdk_info.txt 渠道配置
    var SDK_PACK_NAME = ""
    var SDK_CHANNEL_ID = ""
    var SDK_APPID = ""
    var SDK_SHA1Key = ""
    var SDK_PROMOTE_ID = ""
    var SDK_GAME_ID = ""
    var SDK_JL_KEY = ""
    var SDK_JL_CHANNEL = ""
    var SDK_GDT_ID = ""
    var SDK_GDT_KEY = ""
    var SDK_GDT_USERID = ""
    var SDK_KS_KEY = ""
    var SDK_KS_NAME = ""
    var SDK_KS_CHANNEL = ""
    var SDK_UM_KEY = ""
    var SDK_UM_CHANNEL = ""
    var SDK_TRIPARTITE = ""
    var SDK_USER_PRIVACY = ""
    var SDK_RESIGN_PRIVACY = ""
    var SDK_CHILDREN_PRIVACY = ""
    var SDK_SHARE_LIST = ""
}
