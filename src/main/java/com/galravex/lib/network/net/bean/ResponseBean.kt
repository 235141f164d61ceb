/*
 * Server answer envelope that Gson fills: code, msg and a data payload of type T.
 */
package com.galravex.lib.network.net.bean

class ResponseBean<T> {
    var code = 0
    var msg: String? = null
    var data: T? = null
}
