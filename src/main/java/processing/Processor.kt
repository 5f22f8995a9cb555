package processing

import model.WorkSpec

/** The running workers by work spec id, and the execution listeners. */
class Processor {
	@JvmField val lock = Any()
	@JvmField val executionListeners = ArrayList<ExecutionListener>()
	private val workers = HashMap<String, WorkerWrapper>()

	/** Registers [wrapper] under its spec's id. */
	fun startWork(wrapper: WorkerWrapper) = synchronized(lock) { workers[wrapper.workSpec.id] = wrapper }

	/**
	 * This and removeWorker take no lock; callers on other threads must hold lock themselves.
	 */
	fun getWorker(id: String): WorkerWrapper? = workers[id]

	fun removeWorker(id: String): WorkerWrapper? = workers.remove(id)

	companion object {
		const val TAG = "Processor"
	}
}

/** Runs the worker of one work spec. */
class WorkerWrapper(@JvmField val workSpec: WorkSpec)

/** Told when a worker has executed; the library's caller hands it in. */
interface ExecutionListener {
	fun onExecuted(id: WorkGenerationalId, needsReschedule: Boolean)
}

/** The id handed to execution listeners. */
data class WorkGenerationalId(@JvmField val workSpecId: String)
