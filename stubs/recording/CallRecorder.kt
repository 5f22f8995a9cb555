// Shared by the ad SDK stand-ins: keeps the arguments of the last call handed to an object.
package recording

open class CallRecorder {
	@JvmField var lastCall: List<Any?>? = null

	fun record(vararg arguments: Any?) {
		lastCall = arguments.toList()
	}
}
