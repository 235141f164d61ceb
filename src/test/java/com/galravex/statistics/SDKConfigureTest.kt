/*
 * Drives SDKConfigure's public calls against the stub server and stub modules, and checks only
 * what shows outside. That means the init callback, GMSDKUtil.inited, stored events, log lines and
 * recorded module calls. Every test starts after SdkTest.startSdk, so preInit has already run
 * once.
 */
package com.galravex.statistics

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import com.galravex.lib.GMSDKUtil
import com.galravex.lib.network.net.HttpConstant
import com.galravex.statistics.constant.StatisConstant
import com.galravex.statistics.listener.ProcessLifecycleObserver
import com.galravex.stubs.moduleCalls
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLog

class SDKConfigureTest : SdkTest() {
    @Test
    fun initSucceedsAndReportsTheDevice() {
        init()
        assertEquals(listOf("success"), result)
        assertTrue(GMSDKUtil.inited)
        // device_login has no callback to wait on, so the server is polled.
        waitFor { "device_login" in server.names() }
        assertCommonFields(event("device_login"))
        StatisConstant.printDeviceInfo()
        assertTrue(ShadowLog.getLogsForTag("StatisticsConstant").any { "screen=" in it.msg })
    }

    @Test
    fun initWithWrongKeyIsRefused() {
        // The stub server answers code 403 for a key it rejects, so init ends in initError and
        // inited stays false.
        init(key = "wrong")
        assertEquals(listOf("error"), result)
        assertFalse(GMSDKUtil.inited)
    }

    @Test
    fun emptyIdAndSecondInitSendNothing() {
        // init() clears result, so only the single device_login shows that the empty-id call and
        // the repeat after success sent nothing.
        SDKConfigure.mInstance.init(app, "", "key1001", "official", callback)
        init()
        SDKConfigure.mInstance.init(app, "1001", "key1001", "official", callback)
        settle()
        assertEquals(listOf("success"), result)
        assertEquals(1, count("device_login"))
    }

    @Test
    fun launchLogModelLogsRequestsWhileOn() {
        // Logging is on only around init: the appraisal request and its answer are logged, but the
        // marker sent later is not.
        SDKConfigure.mInstance.setLaunchLogModel(true)
        init()
        SDKConfigure.mInstance.setLaunchLogModel(false)
        settle()
        val logs = ShadowLog.getLogsForTag("HttpManager").map { it.msg }
        assertTrue(logs.any { "sdk/appraisal" in it } && logs.any { it.startsWith("answer") })
        assertFalse(logs.any { "marker" in it })
    }

    @Test
    fun preInitReadsTheChannelConfiguration() {
        // Clearing it shows that the app id asserted below comes from this call.
        HttpConstant.SDK_APPID = ""
        SDKConfigure.mInstance.preInit(app)
        assertEquals("1001", HttpConstant.SDK_APPID)
        assertEquals("key1001", HttpConstant.SDK_SHA1Key)
        assertEquals("official", HttpConstant.SDK_TRIPARTITE)
        assertEquals("com.galravex.statistics", HttpConstant.SDK_PACK_NAME)
        // One call comes from startSdk's preInit and one from this one.
        assertEquals(listOf("tripartitePreLInit", "tripartitePreLInit"), moduleCalls)
    }

    @Test
    fun serverFlagsStartTheModules() {
        // App 1002's flags, which must be 1 here, start login, tripartite and pay in that order,
        // after preInit's call.
        init("1002")
        assertEquals(listOf("tripartitePreLInit", "loginModuleInit 1", "tripartiteModuleInit 1", "payModuleInit 1"), moduleCalls)
        moduleCalls.clear()
        // inited is reset so that a second init reaches the server; app 1001 then starts no
        // module.
        GMSDKUtil.inited = false
        init()
        assertEquals(listOf("success"), result)
        assertEquals(emptyList<String>(), moduleCalls)
    }

    @Test
    fun resumeAndPauseReachTheLoginModule() {
        init("1002")
        SDKConfigure.mInstance.onResume(Robolectric.buildActivity(Activity::class.java).get())
        SDKConfigure.mInstance.onPause()
        assertEquals(listOf("onResume", "onPause"), moduleCalls.takeLast(2))
    }

    @Test
    fun applicationOnCreateObservesTheProcess() {
        val process = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry
        val observers = process.observerCount
        SDKConfigure.mInstance.applicationOnCreate(app)
        assertEquals(observers + 1, process.observerCount)

        val calls = mutableListOf<String>()
        val observer = ProcessLifecycleObserver()
        observer.inject({ calls.add("create") }, { calls.add("foreground") }, { calls.add("background") })
        val owner = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry(this)
        }
        owner.lifecycle.addObserver(observer)
        // A new LifecycleRegistry starts at INITIALIZED, so ON_START delivers onCreate and then
        // onStart.
        owner.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START)
        owner.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        assertEquals(listOf("create", "foreground", "background"), calls)
    }
}
