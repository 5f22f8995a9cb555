// Stand-in for the InMobi ad SDK's config, only passed along.
package com.inmobi.commons.core.configs

class AdConfig {
	class WebAssetCacheConfig
}
