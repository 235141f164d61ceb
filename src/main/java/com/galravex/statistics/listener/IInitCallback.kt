/*
 * Outcome of SDKConfigure.init; in the tests, a refused key gives initError.
 */
package com.galravex.statistics.listener

interface IInitCallback {
    fun initSuccess()

    fun initError()
}
