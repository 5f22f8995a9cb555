package transport

/** Where events go: the name of the backend that uploads them. */
data class TransportContext(val backendName: String)

/** One event to send: its payload and its metadata. */
class EventInternal(@JvmField val payload: ByteArray, @JvmField val metadata: Map<String, String>)
