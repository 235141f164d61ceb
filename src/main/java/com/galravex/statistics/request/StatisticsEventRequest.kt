/*
 * Request to statistics/event; the stub server stores its body as one event.
 */
package com.galravex.statistics.request

import com.galravex.lib.network.net.BaseHttpRequest

class StatisticsEventRequest : BaseHttpRequest() {
    override val path = "statistics/event"
}
