package emojiconfig

import android.content.Context
import android.content.Intent
import emoji.FontMetadataLoader
import emoji.MetadataLoader

/** The device's emoji font config: the loader of its font. */
class DefaultEmojiConfig(@JvmField val metadataLoader: MetadataLoader) {
	companion object {
		/** The config of the device's emoji font provider, or null when it has none. */
		fun create(context: Context): DefaultEmojiConfig? {
			val intent = Intent("androidx.content.action.LOAD_EMOJI_FONT")
			// Only the first matching provider is used; its authority names the content URI that
			// is read.
			val provider = context.packageManager.queryIntentContentProviders(intent, 0).firstOrNull()?.providerInfo ?: return null
			return DefaultEmojiConfig(FontMetadataLoader(context, provider.authority))
		}
	}
}
