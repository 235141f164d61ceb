/*
 * Request to statistics/events; the stub server expects a JSON array of events.
 */
package com.galravex.statistics.request

import com.galravex.lib.network.net.BaseHttpRequest

class StatisticsEventsRequest : BaseHttpRequest() {
    override val path = "statistics/events"
}
