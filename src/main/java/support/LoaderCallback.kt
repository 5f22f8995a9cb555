package support

import model.WorkSpec
import processing.WorkGenerationalId

/** Receives the result of a metadata load. */
abstract class LoaderCallback {
	abstract fun onLoaded(metadata: ByteArray)

	abstract fun onFailed(throwable: Throwable?)

	/**
	 * Only the spec's id is used, so specs with equal ids give equal ids.
	 */
	companion object {
		/** The id of [workSpec] that execution listeners are given. */
		fun generationalIdOf(workSpec: WorkSpec) = WorkGenerationalId(workSpec.id)
	}
}
