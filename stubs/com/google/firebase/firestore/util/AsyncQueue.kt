// Stand-in for the document database client's AsyncQueue helpers.
package com.google.firebase.firestore.util

import com.google.android.gms.tasks.TaskCompletionSource
import java.util.concurrent.Callable
import java.util.concurrent.Executor
import java.util.concurrent.Semaphore

class AsyncQueue {
	companion object {
		fun b(runnable: Runnable, errors: Array<Throwable>, done: Semaphore) {
			try {
				runnable.run()
			} catch (t: Throwable) {
				errors[0] = t
			} finally {
				done.release()
			}
		}

		fun c(callable: Callable<Any?>, executor: Executor?, tcs: TaskCompletionSource<Any?>) {
			try {
				tcs.setResult(callable.call())
			} catch (e: Exception) {
				tcs.setException(e)
			}
		}
	}
}
