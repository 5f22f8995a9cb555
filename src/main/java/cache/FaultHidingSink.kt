package cache

import app.worker.WorkBuilder
import sinks.Sink
import java.io.IOException

/** Detaches [editor] from its entry when a write of its sink fails. */
class DetachAction(kind: Int, private val cache: DiskCache, private val editor: WorkBuilder) : (IOException) -> Unit {
	/**
	 * Holds the cache's monitor, the one DiskCache's synchronized methods use.
	 */
	override fun invoke(exception: IOException) = synchronized(cache) { editor.cancel() }
}

/** Writes through to [sink]; the first IOException goes to [action], and later writes are dropped. */
class FaultHidingSink(private val sink: Sink, private val action: DetachAction) : Sink() {
	private var failed = false

	override fun write(byte: Int) = guard { sink.write(byte) }

	override fun write(bytes: ByteArray, offset: Int, length: Int) = guard { sink.write(bytes, offset, length) }

	override fun close() = guard { sink.close() }

	private inline fun guard(block: () -> Unit) {
		// After the first failure every call, close included, does nothing, so the action runs
		// once.
		if (failed) return
		try {
			block()
		} catch (exception: IOException) {
			failed = true
			action(exception)
		}
	}
}
