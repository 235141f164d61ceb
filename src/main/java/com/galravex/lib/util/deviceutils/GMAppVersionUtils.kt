/*
 * Returns the app's versionName, or an empty string when none is declared.
 */
package com.galravex.lib.util.deviceutils

import android.content.Context

object GMAppVersionUtils {
    fun getVersionName(context: Context): String =
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
}
