package emoji

import android.content.Context
import android.net.Uri
import support.LoaderCallback
import java.util.concurrent.Executor
import java.util.concurrent.ExecutorService

/** Loads the emoji font's metadata. */
interface MetadataLoader {
	fun load(callback: LoaderCallback)
}

/** The loader whose load runs in the background, in [context]. */
class BackgroundLoader(@JvmField val context: Context)

/** Reads the emoji font from the content provider of [authority], on [executor]. */
class FontMetadataLoader(private val context: Context, private val authority: String) : MetadataLoader {
	@JvmField val lock = Any()
	@JvmField var executor: Executor? = null

	override fun load(callback: LoaderCallback) {
		// executor must be set before load; a null one throws on the caller's thread, outside the
		// try.
		synchronized(lock) { executor!! }.execute {
			try {
				val stream = context.contentResolver.openInputStream(Uri.parse("content://$authority"))
				// A null stream throws inside the try, so the callback gets onFailed.
				callback.onLoaded(stream!!.use { it.readBytes() })
			} catch (t: Throwable) {
				callback.onFailed(t)
			}
		}
	}
}

/** Passes each result on to [callback], then shuts [executor] down. */
class ForwardingLoadCallback(private val callback: LoaderCallback, private val executor: ExecutorService) : LoaderCallback() {
	override fun onLoaded(metadata: ByteArray) {
		callback.onLoaded(metadata)
		// Shut down only after the callback has returned; the tests wait on this termination.
		executor.shutdown()
	}

	override fun onFailed(throwable: Throwable?) {
		callback.onFailed(throwable)
		executor.shutdown()
	}
}
