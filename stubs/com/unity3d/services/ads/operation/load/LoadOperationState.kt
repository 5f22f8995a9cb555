// Stand-in for the Unity Ads SDK's load operation: keeps the last call's arguments.
package com.unity3d.services.ads.operation.load

import com.unity3d.ads.UnityAds
import recording.CallRecorder

class LoadOperationState : CallRecorder() {
	companion object {
		fun b(target: LoadOperationState, error: UnityAds.UnityAdsLoadError, message: String) = target.record(error, message)
	}
}
