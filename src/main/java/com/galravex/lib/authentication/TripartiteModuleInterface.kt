/*
 * ARouter provider: tripartitePreLInit takes only a Context, and tripartiteModuleInit also takes
 * an int flag.
 */
package com.galravex.lib.authentication

import android.content.Context
import com.alibaba.android.arouter.facade.template.IProvider

interface TripartiteModuleInterface : IProvider {
    fun tripartitePreLInit(context: Context)
    fun tripartiteModuleInit(context: Context, tripartite: Int)
}
