package app

import app.dispatch.DispatchRunnable
import app.worker.WorkBuilder
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import processing.*
import java.util.concurrent.CompletableFuture

/** The library's start: uses the two classes as a caller would and prints what comes back. */
@RunWith(RobolectricTestRunner::class)
class Example {
	@Test
	fun run() {
		val request = WorkBuilder(Runnable::class.java).build()
		// appendEntry takes the value first, then the name.
		println(WorkBuilder("Request").apply { appendEntry(request.tags, "tags") })

		val processor = Processor()
		val wrapper = WorkerWrapper(request.workSpec)
		processor.startWork(wrapper)
		// A completed false future removes the worker, so the lookup by the request's id prints
		// null.
		DispatchRunnable(processor, CompletableFuture.completedFuture(false), wrapper, 18).run()
		println("worker after completion: ${processor.getWorker(request.id.toString())}")
	}
}
