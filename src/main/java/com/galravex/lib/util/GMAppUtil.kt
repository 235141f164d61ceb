/*
 * Reads the app's display label through the PackageManager.
 */
package com.galravex.lib.util

import android.content.Context

object GMAppUtil {
    fun getAppName(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()
}
