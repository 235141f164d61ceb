/*
 * Stand-ins for the login, pay and third-party (ad attribution) modules, which can't be had here:
 * each remembers and logs its calls. registerModules() registers them with ARouter, after
 * ARouter.init(app) and before preInit.
 */
package com.galravex.stubs

import android.app.Activity
import android.content.Context
import android.util.Log
import com.alibaba.android.arouter.facade.enums.RouteType
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.launcher.ARouter
import com.galravex.lib.authentication.LoginModuleInterface
import com.galravex.lib.authentication.PayModuleInterface
import com.galravex.lib.authentication.SDKServiceUtil
import com.galravex.lib.authentication.TripartiteModuleInterface
import com.galravex.lib.network.net.HttpConstant

val moduleCalls: MutableList<String> = mutableListOf()

private fun record(call: String) {
    moduleCalls.add(call)
    Log.i("ModuleStub", call)
}

class LoginModuleStub : LoginModuleInterface {
    override fun init(context: Context) {}
    override fun loginModuleInit(context: Context, login: Int) = record("loginModuleInit $login")
    override fun onResume(activity: Activity) = record("onResume")
    override fun onPause() = record("onPause")
}

class PayModuleStub : PayModuleInterface {
    override fun init(context: Context) {}
    override fun payModuleInit(context: Context, pay: Int) = record("payModuleInit $pay")
}

class TripartiteModuleStub : TripartiteModuleInterface {
    override fun init(context: Context) {}
    override fun tripartitePreLInit(context: Context) {
        Log.i("ModuleStub", "channel ${HttpConstant.SDK_TRIPARTITE}, game ${HttpConstant.SDK_GAME_ID}")
        record("tripartitePreLInit")
    }
    override fun tripartiteModuleInit(context: Context, tripartite: Int) = record("tripartiteModuleInit $tripartite")
}

fun registerModules() {
    ARouter.getInstance().addRouteGroup { atlas ->
        mapOf(
            SDKServiceUtil.LOGIN_PATH to LoginModuleStub::class.java,
            SDKServiceUtil.PAY_PATH to PayModuleStub::class.java,
            SDKServiceUtil.TRIPARTITE_PATH to TripartiteModuleStub::class.java
        ).forEach { (path, stub) -> atlas[path] = RouteMeta.build(RouteType.PROVIDER, stub, path, "module", 0, 0) }
    }
}
