// Stand-in for the Unity Ads SDK's show operation: keeps the last call's arguments.
package com.unity3d.services.ads.operation.show

import com.unity3d.ads.UnityAds
import recording.CallRecorder

class ShowOperationState : CallRecorder() {
	companion object {
		fun c(target: ShowOperationState, error: UnityAds.UnityAdsShowError, message: String) = target.record(error, message)
	}
}
