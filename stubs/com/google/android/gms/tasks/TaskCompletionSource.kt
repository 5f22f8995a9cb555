// Stand-in for play-services-tasks' TaskCompletionSource (served only as an .aar): keeps the outcome in plain fields.
package com.google.android.gms.tasks

open class TaskCompletionSource<T> {
	@JvmField var complete = false
	@JvmField var result: T? = null
	@JvmField var exception: Exception? = null

	/**
	 * A second call overwrites here; the library's throws.
	 */
	fun setResult(value: T?) {
		result = value
		complete = true
	}

	fun setException(e: Exception) {
		exception = e
		complete = true
	}
}
