package media

import android.media.AudioAttributes

/** The format played; counts and rates are -1 when unknown. */
class Format(@JvmField val sampleMimeType: String?, @JvmField val channelCount: Int, @JvmField val sampleRate: Int)

/** The player's audio attributes: usage and content type. */
class AudioAttributesWrapper(@JvmField val usage: Int, @JvmField val contentType: Int) {
	/** The platform's attributes built from these. */
	fun platformAttributes() = PlatformAttributes(
		AudioAttributes.Builder().setUsage(usage).setContentType(contentType).build()
	)

	/**
	 * A new instance is built on each platformAttributes call; nothing is cached.
	 */
	class PlatformAttributes(@JvmField val audioAttributes: AudioAttributes)
}
