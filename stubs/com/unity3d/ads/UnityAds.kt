// Stand-in for the Unity Ads SDK's public types: an ad service, not rebuilt.
package com.unity3d.ads

class UnityAds {
	/**
	 * Only INTERNAL_ERROR here; Unity Ads defines more values.
	 */
	enum class UnityAdsLoadError { INTERNAL_ERROR }

	enum class UnityAdsShowError { INTERNAL_ERROR }

	enum class UnityAdsInitializationError { INTERNAL_ERROR }
}

interface IUnityAdsInitializationListener {
	fun onInitializationFailed(error: UnityAds.UnityAdsInitializationError, message: String)
}
