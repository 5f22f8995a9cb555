// Stand-in for the work library's pieces, which no registry serves.
package androidx.work

import android.net.Uri
import android.util.Log
import model.WorkSpec
import java.util.UUID

class WorkRequest(@JvmField val id: UUID, @JvmField val workSpec: WorkSpec, @JvmField val tags: Set<String>)

class Data(values: Map<String, Any?> = emptyMap()) {
	@JvmField val values = HashMap(values)

	constructor(other: Data) : this(other.values)
}

class Constraints(
	@JvmField var b: Boolean = false,
	@JvmField var requiresDeviceIdle: Boolean = false,
	@JvmField var d: Boolean = false,
	@JvmField var contentUriTriggers: Set<Uri> = emptySet()
) {
	constructor(other: Constraints) : this(other.b, other.requiresDeviceIdle, other.d, other.contentUriTriggers.toSet())
}

class Logger {
	/**
	 * Always logs to Log.d, unlike the work library's logger, which filters by its logging level.
	 */
	fun debug(tag: String, message: String) {
		Log.d(tag, message)
	}

	companion object {
		private val logger = Logger()

		fun get() = logger
	}
}
