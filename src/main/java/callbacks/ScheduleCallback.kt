package callbacks

/** Told of a scheduling's outcome, null on success; the caller hands it in. */
fun interface ScheduleCallback {
	/**
	 * Per the tests, an unregistered backend gives IllegalArgumentException here.
	 */
	fun onSchedule(error: Exception?)
}
