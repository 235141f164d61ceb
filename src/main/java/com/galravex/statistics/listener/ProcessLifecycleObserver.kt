/*
 * Forwards onCreate, onStart and onStop to the functions last given to inject, which do nothing
 * until then; other events are ignored. Moving an owner straight to STARTED still delivers
 * onCreate before onStart, as SDKConfigureTest checks.
 */
package com.galravex.statistics.listener

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 进程生命周期：创建、进入前台、进入后台
 */
class ProcessLifecycleObserver : DefaultLifecycleObserver {
    private var mOnCreate: () -> Unit = {}
    private var mOnForeground: () -> Unit = {}
    private var mOnBackground: () -> Unit = {}

    fun inject(onCreate: () -> Unit, onForeground: () -> Unit, onBackground: () -> Unit) {
        mOnCreate = onCreate
        mOnForeground = onForeground
        mOnBackground = onBackground
    }

    override fun onCreate(owner: LifecycleOwner) = mOnCreate()

    override fun onStart(owner: LifecycleOwner) = mOnForeground()

    override fun onStop(owner: LifecycleOwner) = mOnBackground()
}
