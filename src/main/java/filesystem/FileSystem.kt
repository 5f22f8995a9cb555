package filesystem

import sinks.Sink
import java.io.File
import java.io.FileOutputStream

/** Opens files for the cache. */
class FileSystem {
	/** A sink writing [file]; FileNotFoundException when it can't be opened. */
	fun sink(file: File): Sink = FileOutputStream(file)

	companion object {
		// One shared instance; the class holds no state.
		@JvmField val SYSTEM = FileSystem()
	}
}
