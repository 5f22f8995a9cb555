// Stand-in for the document database client's core: the database's state is kept in memory.
package com.google.firebase.firestore.core

import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.LoadBundleTask
import com.google.firebase.firestore.bundle.BundleReader

class AsyncEventListener<T>(private val listener: (T?, FirebaseFirestoreException?) -> Unit) {
	companion object {
		/**
		 * Calls the listener at once, unlike the client's AsyncEventListener, which runs it on its
		 * executor and skips it once muted.
		 */
		fun <T> a(eventListener: AsyncEventListener<T>, value: T?, error: FirebaseFirestoreException?) {
			eventListener.listener(value, error)
		}
	}
}

class FirestoreClient {
	@JvmField val documents = HashMap<String, String>()
	@JvmField val writes = ArrayList<Any?>()
	@JvmField var indexConfiguration: String? = null

	companion object {
		fun c(client: FirestoreClient, reader: BundleReader, task: LoadBundleTask) {
			try {
				val loaded = reader.readDocuments()
				client.documents.putAll(loaded)
				task.setResult(loaded.size)
			} catch (e: Exception) {
				task.setException(e)
			}
		}

		fun e(client: FirestoreClient, mutations: List<Any?>, tcs: TaskCompletionSource<Void>) {
			client.writes.addAll(mutations)
			tcs.setResult(null)
		}

		fun i(client: FirestoreClient, text: String, tcs: TaskCompletionSource<Void>) {
			client.indexConfiguration = text
			tcs.setResult(null)
		}
	}
}
