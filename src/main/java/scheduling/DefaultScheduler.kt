package scheduling

import backends.TransportBackend
import persistence.EventStore
import transport.EventInternal
import transport.TransportContext
import java.util.logging.Logger

/** Schedules events: the backends by name and [guard], their store. */
class DefaultScheduler(@JvmField val backendRegistry: Map<String, TransportBackend>, @JvmField val guard: Any) {
	companion object {
		@JvmField val LOGGER: Logger = Logger.getLogger(DefaultScheduler::class.java.name)
	}
}

/** Persists [event] for [context] in the scheduler's store. */
class ScheduleTask(
	private val scheduler: DefaultScheduler,
	private val context: TransportContext,
	private val event: EventInternal,
	kind: Int
) : Runnable {
	/**
	 * guard must be an EventStore; any other object fails the cast with ClassCastException.
	 */
	override fun run() = (scheduler.guard as EventStore).persist(context, event)
}
