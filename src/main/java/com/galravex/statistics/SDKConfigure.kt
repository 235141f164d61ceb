/*
 * Runs the SDK's two-phase startup through one shared instance. preInit stores the context, starts
 * HttpManager and ARouter, loads the sdk_info.txt asset into HttpConstant and pre-initializes the
 * tripartite service. init checks the ids, sets the global SDKConstant values and posts an
 * appraisal request; its response decides which login, tripartite and pay modules are switched on
 * before the callback fires. preInit must run first, because it is the only place
 * tripartiteModuleInterface is assigned. Activity resume and pause are passed on to the login
 * module only.
 */
package com.galravex.statistics

import android.app.Activity
import android.app.Application
import android.content.Context
import android.util.Log

import androidx.lifecycle.ProcessLifecycleOwner

import com.alibaba.android.arouter.launcher.ARouter
import com.galravex.lib.GMSDKUtil
import com.galravex.lib.SDKContextHolder
import com.galravex.lib.StatisRoomManager
import com.galravex.lib.authentication.LoginModuleInterface
import com.galravex.lib.authentication.PayModuleInterface
import com.galravex.lib.authentication.SDKServiceUtil
import com.galravex.lib.authentication.TrackModuleInterface
import com.galravex.lib.authentication.TripartiteModuleInterface
import com.galravex.lib.constant.DeviceInfoConstant.initDeviceInfo
import com.galravex.lib.constant.SDKConstant.SDK_APP_ID
import com.galravex.lib.constant.SDKConstant.SDK_APP_KEY
import com.galravex.lib.constant.SDKConstant.SDK_CHANNEL
import com.galravex.lib.constant.SDKConstant.SDK_TAG
import com.galravex.lib.network.net.BaseHttpRequest
import com.galravex.lib.network.net.HttpConstant
import com.galravex.lib.network.net.HttpManager
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.lib.util.GMAppUtil.getAppName
import com.galravex.lib.util.GMConfigureUtil.getAssetsString
import com.galravex.lib.util.GMConfigureUtil.isSdkInfo
import com.galravex.lib.util.deviceutils.SystemInfoUtils.OAIDInit
import com.galravex.statistics.bean.SdkAppraisalBean
import com.galravex.statistics.constant.StatisConstant
import com.galravex.statistics.listener.IInitCallback
import com.galravex.statistics.listener.ProcessLifecycleObserver
import com.galravex.statistics.request.SDKAppraisalRequest

import org.json.JSONObject

class SDKConfigure {
    companion object {

        /**
         * Built on first access; the synchronized lazy lock makes concurrent first accesses share
         * one instance.
         */
        val mInstance: SDKConfigure by lazy(LazyThreadSafetyMode.SYNCHRONIZED){
            SDKConfigure()
        }

    }
    /**
     * Module handles stay null until assigned, and every use is a safe call, so a null handle
     * turns the call into a no-op.
     */
    private var loginModuleInterface: LoginModuleInterface? = null
    private var payModuleInterface: PayModuleInterface? = null
    private var mTrackService: TrackModuleInterface? = null
    private var tripartiteModuleInterface: TripartiteModuleInterface? = null
    /**
     * Kept in a field because the request answers later; a second init call replaces it before
     * that answer arrives.
     */
    private var mInitCallback: IInitCallback? = null
    private val TAG = SDK_TAG
    private val  filePath="sdk_info.txt" //渠道配置文件路径

    fun preInit(context: Context){
        SDKContextHolder.setApplicationContext(context)
        HttpManager.init(context)
        ARouter.init(context as Application)
        // The Boolean result is ignored, so a missing or incomplete asset does not stop preInit.
        initConfigureInfo(context)
        tripartiteModuleInterface = SDKServiceUtil.getTripartiteService()
        tripartiteModuleInterface?.tripartitePreLInit(context)
    }

    /**
     * 正常初始化
     */
    fun init(context: Context, app_id: String, app_key: String, channel_id: String, callback: IInitCallback) {
        // channel_id is not checked, so an empty channel is accepted.
        if (app_key.isEmpty() || app_id.isEmpty()) {
            Log.e(TAG, "init: 初始化失败，context、app_key、app_id为空")
            return
        }
        //避免重复初始化
        if (GMSDKUtil.inited) {
            return
        }
        mInitCallback = callback
        SDKContextHolder.setSDKContext(context)
        OAIDInit(context)
        initDeviceInfo(context)
        SDK_APP_KEY = app_key
        SDK_APP_ID = app_id
        SDK_CHANNEL = channel_id
        StatisRoomManager.init()
        //发送请求
        val params = LinkedHashMap<String?, Any?>()
        SDKAppraisalRequest().run {
            setCallback(object : BaseHttpRequest.Callback<ResponseBean<SdkAppraisalBean>>() {
                override fun onRequestSuccess(data: ResponseBean<SdkAppraisalBean>) {
                    Log.e(TAG, "init: 初始化成功")
                    // If data is null, inited stays false and neither initSuccess nor initError is
                    // called.
                    data.data?.let {
                        GMSDKUtil.inited = true
                        StatisConstant.init(context, app_key, channel_id, it.getLogin(), it.getPay())
                        // Each module is enabled only when its flag equals 1. For example,
                        // login=1, pay=0 fetches and starts only the login service.
                        if (it.getLogin() == 1) {
                            loginModuleInterface = SDKServiceUtil.getLoginService()
                            loginModuleInterface?.loginModuleInit(context, it.getLogin())
                        }

                        // This relies on the instance fetched in preInit; without preInit the
                        // handle is null and this step is skipped.
                        if (it.getTripartite() == 1) {
                            tripartiteModuleInterface?.tripartiteModuleInit(context, it.getTripartite())
                        }

                        if (it.getPay() == 1) {
                            payModuleInterface = SDKServiceUtil.getPayService()
                            payModuleInterface?.payModuleInit(context, it.getPay())
                        }
                        // Called only after the enabled modules have been initialized.
                        mInitCallback?.initSuccess()
                    }
                }

                // inited is left false, so init can be called again after a failure.
                override fun onRequestDefeat(data: ResponseBean<*>) {
                    Log.e(TAG, "init: 初始化失败，${data.msg}")
                    mInitCallback?.initError()
                }
            })
            sendPostJsonRequest(params)
        }
    }

    /**
     * 设置启动日志模式
     */
    fun setLaunchLogModel(launchLogModel: Boolean) {
        HttpConstant.LAUNCH_MODEL = launchLogModel
    }

    fun onStart() {}
    fun onResume(activity: Activity) {
        loginModuleInterface?.onResume(activity)
    }

    fun onPause() {
        loginModuleInterface?.onPause()
    }

    fun onStop() {}
    fun onCreate() {}
    fun onDestroy() {}

    /**
     * ProcessLifecycleOwner 初始化
     */
    fun applicationOnCreate(context: Context) {
        // All three injected handlers are empty lambdas.
        val processLifecycleObserver = ProcessLifecycleObserver()
        processLifecycleObserver.inject({ }, { }, { })
        ProcessLifecycleOwner.get().lifecycle.addObserver(processLifecycleObserver)
    }

    /**
     * Returns true only when the asset exists, parses as JSON and contains non-empty app_id and
     * sign_key. The package name is stored first in every case. Malformed JSON makes JSONObject
     * throw, and the exception reaches preInit.
     */
    private fun initConfigureInfo(context: Context): Boolean {
        HttpConstant.SDK_PACK_NAME = getAppName(context)
        val text = getAssetsString(context,filePath)
        if (!text.isNullOrEmpty()) {
            val json = JSONObject(text)
            HttpConstant.SDK_CHANNEL_ID = isSdkInfo(json, "channel")
            HttpConstant.SDK_APPID = isSdkInfo(json, "app_id")
            HttpConstant.SDK_SHA1Key = isSdkInfo(json, "sign_key")
            HttpConstant.SDK_PROMOTE_ID = isSdkInfo(json, "promote_id")
            HttpConstant.SDK_GAME_ID = isSdkInfo(json, "game_id")
            HttpConstant.SDK_JL_KEY = isSdkInfo(json, "jl_appkey")
            HttpConstant.SDK_JL_CHANNEL = isSdkInfo(json, "jl_channel")
            HttpConstant.SDK_GDT_ID = isSdkInfo(json, "gdt_userActionSetId")
            HttpConstant.SDK_GDT_KEY = isSdkInfo(json, "gdt_appSecretKey")
            HttpConstant.SDK_GDT_USERID = isSdkInfo(json, "gdt_yourUserUniqueId")
            HttpConstant.SDK_KS_KEY = isSdkInfo(json, "ks_appId")
            HttpConstant.SDK_KS_NAME = isSdkInfo(json, "ks_appName")
            HttpConstant.SDK_KS_CHANNEL = isSdkInfo(json, "ks_appChannel")
            HttpConstant.SDK_UM_KEY = isSdkInfo(json, "umeng_appkey")
            HttpConstant.SDK_UM_CHANNEL = isSdkInfo(json, "umeng_channel")
            HttpConstant.SDK_TRIPARTITE = isSdkInfo(json, "tripartite_channel")
            HttpConstant.SDK_USER_PRIVACY = isSdkInfo(json, "user_privacy")
            HttpConstant.SDK_RESIGN_PRIVACY = isSdkInfo(json, "user_resign_privacy")
            HttpConstant.SDK_CHILDREN_PRIVACY = isSdkInfo(json, "children_privacy")
            HttpConstant.SDK_SHARE_LIST = isSdkInfo(json, "third_list_privacy")
            // All fields above are already written, so they keep their values even when this check
            // returns false.
            if (HttpConstant.SDK_APPID.isNullOrEmpty() || HttpConstant.SDK_SHA1Key.isNullOrEmpty()) {
                Log.e(TAG, "APPID或者APPKEY为空")
                return false
            }
            return true
        } else {
            return false
        }
    }
}
