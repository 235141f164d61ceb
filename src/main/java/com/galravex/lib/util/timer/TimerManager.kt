/*
 * The tick sends message 0 and then reposts itself, so the first message comes 60 s after
 * startTimer.
 */
package com.galravex.lib.util.timer

import android.os.Handler

/**
 * 游戏时长计时：每60秒向handler发一条消息
 */
class TimerManager(private val mHandler: Handler) {
    private val mTick = object : Runnable {
        override fun run() {
            mHandler.sendEmptyMessage(0)
            mHandler.postDelayed(this, INTERVAL)
        }
    }

    fun startTimer() {
        // Removing first makes a repeated start restart the wait rather than double the ticks.
        mHandler.removeCallbacks(mTick)
        mHandler.postDelayed(mTick, INTERVAL)
    }

    fun stopTimer() {
        mHandler.removeCallbacks(mTick)
    }

    companion object {
        private const val INTERVAL = 60_000L
    }
}
