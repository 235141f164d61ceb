/*
 * Sends StatisConstant events through the real request path to the stub server, and checks what
 * arrives, what is held back and what stays in Room. idleFor moves the main-looper clock so that
 * 30- and 60-second delays pass at once, while waitFor polls for answers from HttpManager's
 * thread.
 */
package com.galravex.statistics

import android.os.Looper
import com.galravex.lib.GMSDKUtil
import com.galravex.lib.StatisRoomManager
import com.galravex.lib.network.net.HttpConstant
import com.galravex.statistics.constant.StatisConstant
import com.galravex.stubs.StatisticsServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class StatisConstantTest : SdkTest() {
    private fun idleFor(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * The !! fails unless the SDK's init has built the Room database.
     */
    private fun stored() = StatisRoomManager.findAll()!!.map { it.getInfo() }

    @Test
    fun failedEventsAreStoredAndSentAgainAtTheNextStart() {
        init()
        waitFor { "device_login" in server.names() }
        // From here on every post fails with code -1, so these events should end up in Room.
        server.stop()
        StatisConstant.setOnEvent("offline_event", mapOf("level" to 3))
        StatisConstant.enterGame("s9")
        // A minute of looper time fires the play-time tick while offline; play_game is expected
        // not to be kept.
        idleFor(60)
        StatisConstant.setOnEvent("offline_last", emptyMap())
        waitFor { stored().any { "offline_last" in it } }
        assertFalse(stored().any { "play_game" in it })

        // A new server, with BASE_URL and inited reset, acts as the next start, where init is
        // expected to resend Room's rows.
        server = StatisticsServer()
        HttpConstant.BASE_URL = server.url
        GMSDKUtil.inited = false
        init()
        waitFor { "offline_last" in server.names() }
        val event = event("offline_event")
        assertEquals(3, event["properities"].asJsonObject["level"].asInt)
        assertCommonFields(event)
        assertEquals("s9", event("game_login")["properities"].asJsonObject.text("servid"))
        waitFor { stored().isEmpty() }
    }

    @Test
    fun playTimeIsReportedEveryMinuteUntilStopped() {
        init()
        StatisConstant.enterGame("s1")
        // Two minutes give two play_game events, with the second 60 higher, e.g. if the first says
        // 60 the second says 120; the minute after onStopTimer adds none.
        idleFor(60)
        idleFor(60)
        StatisConstant.onStopTimer()
        idleFor(60)
        settle()
        val times = server.events.filter { it["event"].asJsonObject.text("name") == "play_game" }.map { it["properities"].asJsonObject }
        assertEquals(2, times.size)
        assertEquals(times[0]["times"].asInt + 60, times[1]["times"].asInt)
        assertEquals("s1", times[1].text("servid"))
    }

    @Test
    fun backInFrontAfterMoreThan30SecondsSendsDeviceLogin() {
        init()
        // Over 30 s in the background makes the return send device_login again; 10 s does not, so
        // the total is 2.
        StatisConstant.onBackstage()
        idleFor(31)
        StatisConstant.onReception()
        StatisConstant.onBackstage()
        idleFor(10)
        StatisConstant.onReception()
        settle()
        assertEquals(2, count("device_login"))
    }

    @Test
    fun playerEventsReachTheServer() {
        init()
        StatisConstant.setLogin("u1")
        StatisConstant.setRegister("u1")
        StatisConstant.setBoxID("b1")
        StatisConstant.enterGame("s1")
        StatisConstant.setCreateRole("r1", "s1")
        StatisConstant.setAccessPage(mapOf("page" to "shop"))
        StatisConstant.setOnEvent("level_up", mapOf("level" to 3))
        waitFor { "level_up" in server.names() }
        val names = server.names()
        // The list is cut at user_login to skip what init sent; the rest must arrive in call
        // order.
        assertEquals(listOf("user_login", "user_register", "game_login", "create_role", "pv", "level_up"), names.subList(names.indexOf("user_login"), names.size))
        val event = event("level_up")
        assertEquals("u1", event["user"].asJsonObject.text("id"))
        assertEquals("b1", event.text("boxid"))
    }

    @Test
    fun payEventsReachTheServer() {
        init()
        StatisConstant.setPrePay("o1", 600, "CNY", "s1", "p1", "r1")
        StatisConstant.setPayFinish("o1", 600, "CNY", "s1", "p1", "r1")
        waitFor { "charge" in server.names() }
        for (name in listOf("prepay", "charge")) {
            val properties = event(name)["properities"].asJsonObject
            // amount is read as text, so 600 compares as "600".
            assertEquals(listOf("o1", "600", "CNY", "s1", "p1", "r1"),
                listOf("order_id", "amount", "channel", "servid", "prodid", "role_id").map { properties.text(it) })
        }
    }

    @Test
    fun loginAndPayEventsWaitForTheirPermission() {
        // With app 1002 these four events are expected not to reach the server, yet the user from
        // setLogin still shows on the marker.
        init("1002")
        StatisConstant.setLogin("u1")
        StatisConstant.setRegister("u1")
        StatisConstant.setPrePay("o1", 600, "CNY", "s1", "p1", "r1")
        StatisConstant.setPayFinish("o1", 600, "CNY", "s1", "p1", "r1")
        settle()
        assertFalse(server.names().any { it in listOf("user_login", "user_register", "prepay", "charge") })
        assertEquals("u1", event("marker")["user"].asJsonObject.text("id"))
    }

    @Test
    fun clearInfoKeepsTheUserWhileABoxIsSet() {
        init()
        StatisConstant.setLogin("u1")
        StatisConstant.setBoxID("b1")
        // The first clearInfo keeps the user because a box id is set, and drops the box; the
        // second, with no box, drops the user.
        StatisConstant.clearInfo()
        settle()
        assertEquals("u1", event("marker")["user"].asJsonObject.text("id"))
        assertFalse(event("marker").has("boxid"))
        StatisConstant.clearInfo()
        server.events.clear()
        settle()
        assertFalse(event("marker").has("user"))
    }
}
