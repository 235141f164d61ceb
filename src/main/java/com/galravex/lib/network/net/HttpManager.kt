/*
 * Runs each POST on one shared background thread and signs it with the app id header and an MD5 of
 * the body plus the app key. The status and text are handed back through a main-looper Handler.
 * BaseHttpRequest is the caller, and tests must drain the main looper to receive answers.
 */
package com.galravex.lib.network.net

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.galravex.lib.constant.SDKConstant
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.concurrent.Executors

/**
 * 发送请求：后台线程POST JSON文本，结果回到主线程
 */
object HttpManager {
    private const val TAG = "HttpManager"
    /**
     * One thread sends requests one at a time in queue order, which SdkTest.settle relies on.
     */
    private val mExecutor = Executors.newSingleThreadExecutor()
    private var mHandler = Handler(Looper.getMainLooper())

    fun init(context: Context) {
        mHandler = Handler(context.mainLooper)
    }

    /**
     * answer收到HTTP状态码与响应文本，连接失败时为-1与异常信息
     */
    fun post(url: String, body: String, answer: (Int, String?) -> Unit) {
        // The handler is captured now, so a later init does not redirect an answer already queued.
        val handler = mHandler
        if (HttpConstant.LAUNCH_MODEL) Log.i(TAG, "request: $url $body")
        mExecutor.execute {
            var code: Int
            var text: String?
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.connectTimeout = 10_000
                connection.readTimeout = 10_000
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                connection.setRequestProperty("appid", SDKConstant.SDK_APP_ID)
                // For example, body {} and key k are signed as the MD5 hex of {}k.
                connection.setRequestProperty("sign", md5(body + SDKConstant.SDK_APP_KEY))
                connection.outputStream.use { it.write(body.toByteArray()) }
                code = connection.responseCode
                // From 400 up, the text is in the error stream, which may be null.
                val stream = if (code < 400) connection.inputStream else connection.errorStream
                text = stream?.bufferedReader()?.use { it.readText() }
            } catch (e: IOException) {
                code = -1
                text = e.toString()
            }
            if (HttpConstant.LAUNCH_MODEL) Log.i(TAG, "answer: $url $code $text")
            handler.post { answer(code, text) }
        }
    }

    private fun md5(text: String): String =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
