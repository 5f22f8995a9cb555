// Stand-in for the Flutter analytics plugin, an analytics service: it keeps what it was handed.
package io.flutter.plugins.firebase.analytics

import com.google.android.gms.tasks.TaskCompletionSource

class FlutterFirebaseAnalyticsPlugin {
	@JvmField var received: String? = null

	companion object {
		fun d(plugin: FlutterFirebaseAnalyticsPlugin, text: String, tcs: TaskCompletionSource<Void>) {
			plugin.received = text
			tcs.setResult(null)
		}
	}
}
