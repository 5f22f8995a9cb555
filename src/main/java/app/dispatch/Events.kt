package app.dispatch

/** The source of media events: its window index and media period. */
class EventDispatcher(@JvmField val windowIndex: Int, @JvmField val mediaPeriodId: Any?)

/** Receives media events; the library's caller hands it in. */
interface EventListener {
	/**
	 * Called with the dispatcher's window index and period id unchanged, plus the data.
	 */
	fun onEvent(windowIndex: Int, mediaPeriodId: Any?, data: EventData)
}

/** The data of one media event. */
class EventData
