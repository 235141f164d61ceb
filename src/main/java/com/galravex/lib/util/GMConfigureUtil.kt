/*
 * Reads text files from assets and single string values from parsed JSON.
 */
package com.galravex.lib.util

import android.content.Context
import org.json.JSONObject
import java.io.IOException

object GMConfigureUtil {
    /**
     * assets下文件的文本，没有该文件时为null
     */
    fun getAssetsString(context: Context, fileName: String): String? = try {
        context.assets.open(fileName).bufferedReader().use { it.readText() }
    } catch (e: IOException) {
        null
    }

    /**
     * optString gives an empty string for a missing key, never null.
     */
    fun isSdkInfo(json: JSONObject, key: String): String = json.optString(key)
}
