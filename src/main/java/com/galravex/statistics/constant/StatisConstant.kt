/*
 * Collects analytics events in a singleton and posts each one to a server as JSON. init stores the
 * app settings and sets mAppraisal, which gates nearly every event call, then reports
 * device_login, starts the play-time timer and resends cached events. Login, role, payment, page
 * and custom hooks all funnel into sendEventData, which builds a map from the stored user and box
 * ids plus the event. A failed post gets device and app fields added and is saved through
 * StatisRoomManager for the next init. Foreground and background hooks start and stop the timer,
 * whose handler reports the accumulated play time.
 */
package com.galravex.statistics.constant

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.Log
import com.galravex.lib.SDKContextHolder
import com.galravex.lib.StatisRoomManager
import com.galravex.lib.constant.DeviceInfoConstant
import com.galravex.lib.constant.SDKConstant
import com.galravex.lib.network.net.BaseHttpRequest
import com.galravex.lib.network.net.bean.ResponseBean
import com.galravex.lib.network.utils.JsonUtils
import com.galravex.lib.util.deviceutils.GMAppVersionUtils
import com.galravex.lib.util.deviceutils.GMNetworkUtils
import com.galravex.lib.util.timer.TimerManager
import com.galravex.statistics.request.StatisticsEventRequest
import com.galravex.statistics.request.StatisticsEventsRequest

object StatisConstant {

    private const val TAG = "StatisticsConstant"

    /**
     * Seconds of play reported so far. Each timer message adds 60 and nothing resets it, so the
     * third message sends 180 even if the app was in the background between messages.
     */
    private var mTimes = 0

    /**
     * Sent as user.id on every event while non-empty. setLogin and setRegister store it even
     * before init, although they send nothing until then.
     */
    private var mUserId: String? = null
    private var mBoxId: String? = null
    private var mServerId: String? = null
    private var mContext: Context? = null
    private var mChannel: String? = null
    private var mAppId: String? = null
    /**
     * A value of 0 enables login/register events, and 0 in mPayPermissions enables prepay/charge
     * events. Any other value suppresses them.
     */
    private var mLoginPermissions = 0
    private var mPayPermissions = 0
    /**
     * Only init sets this to true. Until then every event-sending method returns without sending.
     */
    private var mAppraisal = false

    /**
     * Epoch seconds used by onReception. lastTime stays 0 until the first onBackstage, so a
     * foreground switch before any background switch always reports device_login.
     */
    private var currentTime = 0L
    private var lastTime = 0L

    /**
     * 初始化SDK
     * app_id 游戏id
     * channel 渠道id
     * loginPermissions 是否开启账号登录和注册0开1关
     * payPermissions 是否开启充值0开1关
     */
    fun init(context: Context, app_id: String, channel: String, loginPermissions: Int, payPermissions: Int) {
        mContext = context
        mAppId = app_id
        mChannel = channel
        mLoginPermissions = loginPermissions
        mPayPermissions = payPermissions
        // This must come before onDeviceStart, which checks the flag. Cached events are resent
        // only from init.
        mAppraisal = true
        onDeviceStart()
        onStartTimer()
        sendEventsData()
    }

    /**
     * 上报ID
     */
    fun setLogin(user_id: String) {
        mUserId = user_id
        // The user id is stored regardless of the permission, so it still tags later events when
        // login reporting is off.
        if (mAppraisal && mLoginPermissions == 0) {
            sendEventData("user_login", "track")
        }
    }

    /**
     * 上报ID
     */
    fun setRegister(user_id: String) {
        mUserId = user_id
        if (mAppraisal && mLoginPermissions == 0) {
            sendEventData("user_register", "track")
        }
    }

    /**
     * 设置盒子ID
     */
    fun setBoxID(box_id: String) {
        mBoxId = box_id
    }

    /**
     * 进入游戏
     */
    fun enterGame(server_id: String) {
        mServerId = server_id
        if (mAppraisal) {
            val properties = mutableMapOf<String, Any>()
            properties["servid"] = server_id
            sendEventData("game_login", "track", properties)
        }
    }

    /**
     * 清除参数ID
     */
    fun clearInfo() {
        // The box id is checked before it is cleared. With a box id set, the user id survives, and
        // only the server and box ids are emptied.
        if (mBoxId.isNullOrEmpty()) {
            mUserId = ""
        }
        mServerId = ""
        mBoxId = ""
    }

    /**
     * 创建角色
     */
    fun setCreateRole(role_id: String, server_id: String) {
        if (mAppraisal) {
            val properties = mutableMapOf<String, Any>()
            properties["role_id"] = role_id
            properties["servid"] = server_id
            sendEventData("create_role", "track", properties)
        }
    }

    /**
     * 支付下单
     */
    fun setPrePay(
        order_id: String, amount: Int, currency_type: String, server_id: String,
        product_id: String, role_id: String
    ) {
        if (mAppraisal && mPayPermissions == 0) {
            val properties = mutableMapOf<String, Any>()
            properties["order_id"] = order_id
            properties["amount"] = amount
            properties["channel"] = currency_type
            properties["servid"] = server_id
            properties["prodid"] = product_id
            properties["role_id"] = role_id
            sendEventData("prepay", "track", properties)
        }
    }

    /**
     * 支付完成
     */
    fun setPayFinish(
        order_id: String, amount: Int, currency_type: String, server_id: String,
        product_id: String, role_id: String
    ) {
        if (mAppraisal && mPayPermissions == 0) {
            val properties = mutableMapOf<String, Any>()
            properties["order_id"] = order_id
            properties["amount"] = amount
            properties["channel"] = currency_type
            properties["servid"] = server_id
            properties["prodid"] = product_id
            properties["role_id"] = role_id
            sendEventData("charge", "track", properties)
        }
    }

    /**
     * 页面访问事件
     * map 值
     */
    fun setAccessPage(map: Map<String, Any>) {
        if (mAppraisal) {
            sendEventData("pv", "track", map)
        }
    }

    /**
     * 自定义事件
     * event_name 事件名称
     * map 值
     */
    fun setOnEvent(event_name: String, map: Map<String, Any>) {
        if (mAppraisal) {
            sendEventData(event_name, "track", map)
        }
    }

    /**
     * 开始游戏
     */
    fun onStartTimer() {
        if (mAppraisal) {
            mTimer.startTimer()
        }
    }

    /**
     * 结束游戏
     */
    fun onStopTimer() {
        if (mAppraisal) {
            mTimer.stopTimer()
        }
    }

    /**
     * 进入前台
     */
    fun onReception() {
        if (mAppraisal) {
            onStartTimer()
            currentTime = System.currentTimeMillis() / 1000
            // A gap longer than 30 seconds counts as a new device session. For example, background
            // at 1000 and foreground at 1040 gives 40 and reports device_login, while foreground
            // at 1020 gives 20 and does not.
            if (currentTime - lastTime > 30) {
                onDeviceStart()
            }
        }
    }

    /**
     * 进入后台
     */
    fun onBackstage() {
        if (mAppraisal) {
            onStopTimer()
            lastTime = System.currentTimeMillis() / 1000
        }
    }

    /**
     * 设备上报
     */
    private fun onDeviceStart() {
        if (mAppraisal) {
            sendEventData("device_login", "track")
        }
    }

    /**
     * 获取设备信息
     */
    fun printDeviceInfo() {
        Log.i(TAG, "getDeviceInfo: ${DeviceInfoConstant.getDeviceInfo()}")
    }

    /**
     * 事件发送
     */
    private fun sendEventData(
        eventName: String,
        eventType: String,
        properties: Map<String, Any>? = null
    ) {
        // The request body holds user (only if an id is set), boxid (only if set), event with
        // name, type and time in epoch seconds, and properities when properties are given.
        val map = mutableMapOf<String, Any>()
        //用户ID
        if (!mUserId.isNullOrEmpty()) {
            val userMap = mutableMapOf<String, Any>()
            userMap["id"] = mUserId!!
            map["user"] = userMap
        }
        //游戏盒子ID
        if (!mBoxId.isNullOrEmpty()) {
            map["boxid"] = mBoxId!!
        }
        //事件
        val eventMap = mutableMapOf<String, Any>()
        eventMap["name"] = eventName
        eventMap["type"] = eventType
        eventMap["time"] = System.currentTimeMillis() / 1000
        map["event"] = eventMap
        if (properties != null) {
            map["properities"] = properties
        }
        val request = StatisticsEventRequest()
        request.setIsParse(false)
        val callback = object : BaseHttpRequest.Callback<ResponseBean<*>>() {
            override fun onRequestSuccess(data: ResponseBean<*>) {
                Log.e(TAG, "onRequestSuccess: ")
            }

            override fun onRequestDefeat(data: ResponseBean<*>) {
                Log.e(TAG, "onRequestDefeat: ")
                // Device, network, version, app id and channel are added only on failure, so the
                // cached copy carries more fields than the live request did.
                map["device"] = DeviceInfoConstant.getDeviceInfo()
                map["net_type"] = GMNetworkUtils.getNetworkType(SDKContextHolder.getContext())
                map["sdk_ver"] = SDKConstant.VERSION_NAME
                map["app_ver"] = GMAppVersionUtils.getVersionName(SDKContextHolder.getContext())
                map["appid"] = SDKConstant.SDK_APP_ID
                if ("" != SDKConstant.SDK_CHANNEL) {
                    map["channel"] = SDKConstant.SDK_CHANNEL
                }
                val eventJson = JsonUtils.ObjectToJson(map)
                // The check searches the whole JSON text, so any event containing play_game
                // anywhere, even inside a property value, is not cached.
                if (eventJson.indexOf("play_game") == -1) {//如果是游戏时长事件则不用进行入库操作
                    StatisRoomManager.insertInfo(eventJson)
                }
            }
        }
        request.setCallback(callback)
        request.sendPostJsonRequest(map)
    }

    /**
     * 遍历出数据库缓存数据，并重新提交到服务器
     */
    private fun sendEventsData() {
        // Cached rows are read synchronously here. With nothing stored, no request is made.
        val findList = StatisRoomManager.findAll()
        if (findList == null || findList.size == 0) {
            return
        }
        val jsonList = mutableListOf<String>()
        for (info in findList) {
            jsonList.add(info.getInfo())
        }
        val request = StatisticsEventsRequest()
        request.setIsParse(false)
        request.setCallback(object : BaseHttpRequest.Callback<ResponseBean<*>>() {
            override fun onRequestSuccess(data: ResponseBean<*>) {
                Log.e(TAG, "onRequestSuccess: ")
                // Only the rows read above are deleted. A failed resend leaves them stored for the
                // next init.
                StatisRoomManager.deleteInfo(findList)
            }

            override fun onRequestDefeat(data: ResponseBean<*>) {
                Log.e(TAG, "onRequestDefeat: ")
            }
        })
        // A Kotlin list's toString wraps the elements in brackets and separates them with ", ".
        // Because each element is already a JSON object string, the body reads like a JSON array.
        request.sendPostJsonRequest(jsonList.toString())
    }

    /**
     * 游戏时长
     */
    private val mTimer: TimerManager by lazy { createTimer() }
    private fun createTimer(): TimerManager {
        return TimerManager(mHandler)
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that first initializes this
     * object. That thread needs a Looper, and the timer messages are handled there.
     */
    private val mHandler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override fun handleMessage(msg: Message) {
            // Each message adds a fixed 60 seconds, whatever the real interval was. The server id
            // is attached only while one is set.
            mTimes += 60
            val map = mutableMapOf<String, Any>()
            map["times"] = mTimes
            if (!mServerId.isNullOrEmpty()) {
                map["servid"] = mServerId!!
            }
            sendEventData("play_game", "track", map)
        }
    }
}
