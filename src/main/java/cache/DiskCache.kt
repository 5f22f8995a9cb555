package cache

import app.worker.WorkBuilder
import java.io.File

/** A cache of entries kept as two files each in [directory]. */
class DiskCache(@JvmField val directory: File) {
	@JvmField var closed = false
	private val entries = HashMap<String, CacheEntry>()

	/** Starts an edit of the entry for [key]; null while another editor holds it. */
	@Synchronized
	fun edit(key: String): WorkBuilder? {
		// An entry is made on the first edit of its key and stays in the map unless it is a
		// zombie.
		val entry = entries.getOrPut(key) { CacheEntry(key, directory) }
		// One editor per key: a second edit gets null until completeEdit clears currentEditor.
		if (entry.currentEditor != null) return null
		return WorkBuilder(this, entry).also { entry.currentEditor = it }
	}

	/** Ends [editor]'s edit: a success makes its written files the entry's clean files. */
	@Synchronized
	fun completeEdit(editor: WorkBuilder, success: Boolean) {
		val entry = editor.primary as CacheEntry
		val written = editor.secondary as BooleanArray?
		if (success && written != null && !written.all { it }) {
			editor.abort()
			throw IllegalStateException("Newly created entry didn't create a value for every index")
		}
		for (index in 0..1) {
			val dirty = entry.dirtyFiles[index]
			if (success && dirty.exists()) {
				entry.cleanFiles[index].delete()
				dirty.renameTo(entry.cleanFiles[index])
			} else if (!success) {
				dirty.delete()
			}
		}
		if (success) entry.readable = true
		entry.currentEditor = null
		// A zombie entry, cancelled while being edited, leaves the map once its edit ends.
		if (entry.zombie) entries.remove(entry.key)
	}

	@Synchronized
	fun close() {
		closed = true
	}
}

/** One entry of a [DiskCache]: its clean and dirty files. */
class CacheEntry(@JvmField val key: String, directory: File) {
	@JvmField var readable = false
	@JvmField var zombie = false
	@JvmField var currentEditor: WorkBuilder? = null
	@JvmField val cleanFiles = List(2) { File(directory, "$key.$it") }
	@JvmField val dirtyFiles = List(2) { File(directory, "$key.$it.tmp") }
}
