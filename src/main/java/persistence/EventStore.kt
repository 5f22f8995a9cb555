package persistence

import transport.EventInternal
import transport.TransportContext

/** The events waiting to be sent, by context, in memory. */
class EventStore {
	@JvmField val events = HashMap<TransportContext, MutableList<EventInternal>>()

	/**
	 * Shares persist's monitor, so no persist runs while the task does.
	 */
	@Synchronized
	fun runCriticalSection(task: Runnable) = task.run()

	@Synchronized
	fun persist(context: TransportContext, event: EventInternal) {
		events.getOrPut(context) { ArrayList() }.add(event)
	}
}
