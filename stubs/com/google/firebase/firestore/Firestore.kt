// Stand-in for the document database client's exception and bundle load task, which no registry serves to this build.
package com.google.firebase.firestore

import com.google.android.gms.tasks.TaskCompletionSource

class FirebaseFirestoreException(message: String) : Exception(message)

/**
 * Its result here is an Int; the library's task yields LoadBundleTaskProgress.
 */
class LoadBundleTask : TaskCompletionSource<Int>()
