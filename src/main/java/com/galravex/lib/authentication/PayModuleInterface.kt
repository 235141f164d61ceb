/*
 * ARouter provider for a pay module, started with an int flag.
 */
package com.galravex.lib.authentication

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

interface PayModuleInterface : IProvider {
    fun payModuleInit(context: Context, pay: Int)
}
