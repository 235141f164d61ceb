/*
 * The example: a game's part, played against the stub statistics server and stub modules.
 * Run with: mvn test -Dtest=ExampleGame
 */
package com.galravex.example

import android.os.Looper
import android.os.SystemClock
import com.alibaba.android.arouter.launcher.ARouter
import com.galravex.lib.network.net.HttpConstant
import com.galravex.statistics.SDKConfigure
import com.galravex.statistics.constant.StatisConstant
import com.galravex.statistics.listener.IInitCallback
import com.galravex.stubs.StatisticsServer
import com.galravex.stubs.registerModules
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ExampleGame {
    @Test
    fun play() {
        ShadowLog.stream = System.out
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()) // Robolectric's clock starts at 0
        val app = RuntimeEnvironment.getApplication()
        val server = StatisticsServer()
        // Each request goes to BASE_URL plus its path, so this is set before the SDK sends
        // anything; the stub server's port is known only now.
        HttpConstant.BASE_URL = server.url
        // ARouter is initialised before registerModules adds its routes, and both happen before
        // preInit, the order SdkTest.startSdk also uses.
        ARouter.init(app)
        registerModules()
        val sdk = SDKConfigure.mInstance
        sdk.applicationOnCreate(app)
        sdk.preInit(app)
        // App 1001 with key1001 matches SdkTest.init's default pair; the player events are sent
        // from initSuccess, once init is accepted.
        sdk.init(app, "1001", "key1001", "official", object : IInitCallback {
            override fun initSuccess() {
                StatisConstant.setLogin("player1")
                StatisConstant.enterGame("s1")
                StatisConstant.setPayFinish("order1", 600, "CNY", "s1", "gems60", "role1")
                StatisConstant.setOnEvent("level_up", mapOf("level" to 2))
            }

            override fun initError() {}
        })
        // This waits about five seconds at most: each round runs the main-looper tasks, where
        // HttpManager delivers answers. It stops once level_up, the last event sent, is stored.
        for (i in 1..500) {
            shadowOf(Looper.getMainLooper()).idle()
            if ("level_up" in server.names()) break
            Thread.sleep(10)
        }
        server.events.forEach { println("server stored: $it") }
        server.stop()
    }
}
