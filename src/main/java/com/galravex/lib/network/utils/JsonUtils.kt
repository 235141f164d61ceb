/*
 * One shared Gson writes request bodies and parses answers.
 */
package com.galravex.lib.network.utils

import com.google.gson.Gson

object JsonUtils {
    val gson = Gson()

    fun ObjectToJson(obj: Any?): String = gson.toJson(obj)
}
