// Stand-in for the InMobi ad SDK's unified id listener.
package com.inmobi.unifiedId

import org.json.JSONObject

interface InMobiUnifiedIdInterface {
	fun onFetchCompleted(response: JSONObject?, error: Error?)
}
