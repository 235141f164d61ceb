/*
 * Base for one statistics endpoint: a subclass names only its path, and HttpManager posts to
 * BASE_URL plus that path. HttpManager then calls onAnswer on the main looper, which builds a
 * ResponseBean and picks success or defeat. The callback and parse flag are read when the answer
 * arrives, not at sending.
 */
package com.galravex.lib.network.net

import com.galravex.lib.GMSDKUtil
import com.galravex.lib.SDKContextHolder
import com.galravex.lib.constant.DeviceInfoConstant
import com.galravex.lib.constant.SDKConstant
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.lib.network.utils.JsonUtils
import com.galravex.lib.util.deviceutils.GMAppVersionUtils
import com.galravex.lib.util.deviceutils.GMNetworkUtils
import com.google.gson.JsonParseException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class BaseHttpRequest {
    private var mCallback: Callback<*>? = null
    private var mIsParse = true

    /** 接口路径，接在 HttpConstant.BASE_URL 后 */
    protected abstract val path: String

    fun setCallback(callback: Callback<*>) {
        mCallback = callback
    }

    /** true时按Callback的类型参数解析data */
    fun setIsParse(isParse: Boolean) {
        mIsParse = isParse
    }

    /**
     * 在参数副本上加公共参数后发送
     */
    fun sendPostJsonRequest(map: Map<*, *>) {
        val context = SDKContextHolder.getContext()
        // The copy leaves the caller's map untouched; the caller's keys stay first, and a caller
        // key with a common key's name is overwritten.
        val params = LinkedHashMap<Any?, Any?>(map)
        params["device"] = DeviceInfoConstant.getDeviceInfo()
        params["net_type"] = GMNetworkUtils.getNetworkType(context)
        params["sdk_ver"] = GMSDKUtil.SDKVersionName
        params["app_ver"] = GMAppVersionUtils.getVersionName(context)
        params["appid"] = SDKConstant.SDK_APP_ID
        if (SDKConstant.SDK_CHANNEL.isNotEmpty()) params["channel"] = SDKConstant.SDK_CHANNEL
        sendPostJsonRequest(JsonUtils.ObjectToJson(params))
    }

    /**
     * 原样发送JSON文本
     */
    fun sendPostJsonRequest(json: String) {
        HttpManager.post(HttpConstant.BASE_URL + path, json, ::onAnswer)
    }

    @Suppress("UNCHECKED_CAST")
    private fun onAnswer(code: Int, text: String?) {
        // Without a callback the answer is dropped.
        val callback = mCallback as Callback<ResponseBean<*>>? ?: return
        val type = if (mIsParse) callback.type else ResponseBean::class.java
        val bean: ResponseBean<*>? = try {
            // Only HTTP 200 is parsed; null text or malformed JSON gives null.
            if (code == 200) JsonUtils.gson.fromJson(text, type) else null
        } catch (e: JsonParseException) {
            null
        }
        // Success also needs code 200 in the body; HTTP 200 alone is not enough.
        if (bean?.code == 200) {
            callback.onRequestSuccess(bean)
        } else {
            // Defeat gets the parsed bean, or a new one with the HTTP status and raw text, e.g. -1
            // and the IOException text.
            callback.onRequestDefeat(bean ?: ResponseBean<Any>().also { it.code = code; it.msg = text })
        }
    }

    abstract class Callback<T> {
        /**
         * Reads T from the direct generic supertype, so each Callback must directly extend
         * Callback with a concrete type argument.
         */
        val type: Type = (javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0]

        abstract fun onRequestSuccess(data: T)

        abstract fun onRequestDefeat(data: ResponseBean<*>)
    }
}
