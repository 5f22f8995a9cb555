/*
 * Maps a channel count to the output channel mask an audio track is configured with; only counts 1
 * to 8, 10 and 12 have one, so 9, 11 and the rest give CHANNEL_INVALID.
 */
package util

import android.media.AudioFormat

object Util {
	/** The output channel mask for [channelCount] channels, CHANNEL_INVALID when there is none. */
	@JvmStatic
	fun getAudioTrackChannelConfig(channelCount: Int): Int = when (channelCount) {
		1 -> AudioFormat.CHANNEL_OUT_MONO
		2 -> AudioFormat.CHANNEL_OUT_STEREO
		// Counts 3, 5 and 7 add one center channel to the layout for one fewer channel, so 5 is
		// quad plus front center.
		3 -> AudioFormat.CHANNEL_OUT_STEREO or AudioFormat.CHANNEL_OUT_FRONT_CENTER
		4 -> AudioFormat.CHANNEL_OUT_QUAD
		5 -> AudioFormat.CHANNEL_OUT_QUAD or AudioFormat.CHANNEL_OUT_FRONT_CENTER
		6 -> AudioFormat.CHANNEL_OUT_5POINT1
		7 -> AudioFormat.CHANNEL_OUT_5POINT1 or AudioFormat.CHANNEL_OUT_BACK_CENTER
		8 -> AudioFormat.CHANNEL_OUT_7POINT1_SURROUND
		10 -> AudioFormat.CHANNEL_OUT_5POINT1POINT4
		12 -> AudioFormat.CHANNEL_OUT_7POINT1POINT4
		else -> AudioFormat.CHANNEL_INVALID
	}
}
