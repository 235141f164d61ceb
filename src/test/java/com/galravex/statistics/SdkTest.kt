/*
 * Robolectric runs the main looper only when told, and HttpManager answers there, so every wait
 * here drains the looper and polls. server, result and callback belong to each test instance,
 * while GMSDKUtil.inited and moduleCalls are global, hence their reset in startSdk.
 */
package com.galravex.statistics

import android.os.Looper
import com.alibaba.android.arouter.launcher.ARouter
import com.galravex.lib.GMSDKUtil
import com.galravex.lib.network.net.HttpConstant
import com.galravex.statistics.constant.StatisConstant
import com.galravex.statistics.listener.IInitCallback
import com.galravex.stubs.StatisticsServer
import com.galravex.stubs.moduleCalls
import com.galravex.stubs.registerModules
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts the stub server, ARouter with the stub modules, and preInit, as a game does. */
@RunWith(RobolectricTestRunner::class)
abstract class SdkTest {
    val app get() = RuntimeEnvironment.getApplication()
    /**
     * A var, so a test can swap in a new server mid-test; stopServer stops whichever server is
     * current.
     */
    var server = StatisticsServer()
    val result = mutableListOf<String>()
    val callback = object : IInitCallback {
        override fun initSuccess() { result.add("success") }
        override fun initError() { result.add("error") }
    }

    @Before
    fun startSdk() {
        HttpConstant.BASE_URL = server.url
        GMSDKUtil.inited = false
        moduleCalls.clear()
        ARouter.init(app)
        registerModules()
        SDKConfigure.mInstance.preInit(app)
    }

    @After
    fun stopServer() = server.stop()

    /**
     * The default key is key plus the app id, e.g. 1002 gives key1002; the call returns after the
     * first callback.
     */
    fun init(appId: String = "1001", key: String = "key$appId") {
        result.clear()
        SDKConfigure.mInstance.init(app, appId, key, "official", callback)
        waitFor { result.isNotEmpty() }
    }

    fun waitFor(condition: () -> Boolean) {
        // At most 500 rounds of 10 ms sleep, roughly five seconds, before the test fails.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        fail("timed out")
    }

    /** Sends a marker event and waits for it, so that all sent before it has arrived. */
    fun settle() {
        // This relies on HttpManager sending on a single thread, in order.
        StatisConstant.setOnEvent("marker", emptyMap())
        waitFor { "marker" in server.names() }
    }

    fun count(name: String) = server.names().count { it == name }

    /**
     * Latest stored event with that name; throws NoSuchElementException when there is none.
     */
    fun event(name: String): JsonObject = server.events.last { it["event"].asJsonObject["name"].asString == name }

    fun JsonObject.text(key: String): String = get(key).asString

    /** The fields that every event carries. */
    fun assertCommonFields(event: JsonObject) {
        val values = listOf("sdk_ver", "app_ver", "appid", "channel").map { event.text(it) }
        assertEquals(listOf("1.0.7.2", "1.0.7.2", "1001", "official"), values)
        assertTrue(event.has("net_type") && event["device"].asJsonObject.has("model"))
    }
}
