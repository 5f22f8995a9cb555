package remote

import android.os.Build
import backends.TransportBackend
import transport.EventInternal

/** The backend of the remote endpoint. */
class RemoteTransportBackend : TransportBackend {
	/** A copy of [event] whose metadata also holds the device's model and SDK level. */
	fun decorate(event: EventInternal) = EventInternal(
		event.payload,
		event.metadata + mapOf("model" to Build.MODEL, "sdk-version" to Build.VERSION.SDK_INT.toString())
	)
}
