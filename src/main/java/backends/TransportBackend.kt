package backends

/** A backend that uploads events. */
interface TransportBackend
