package app.dispatch

/** One entry of the toString helper's list. */
open class ValueHolder {
	@JvmField var name: String? = null
	@JvmField var value: Any? = null
	/**
	 * The entry after this one, null when there is none.
	 */
	@JvmField var next: ValueHolder? = null
}
