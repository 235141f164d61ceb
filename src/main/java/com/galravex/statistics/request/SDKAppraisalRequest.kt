/*
 * Request to sdk/appraisal; its answer's data carries the module flags.
 */
package com.galravex.statistics.request

import com.galravex.lib.network.net.BaseHttpRequest

class SDKAppraisalRequest : BaseHttpRequest() {
    override val path = "sdk/appraisal"
}
