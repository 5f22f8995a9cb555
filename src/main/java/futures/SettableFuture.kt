package futures

/** A worker's future, whose get() blocks until it completes. */
typealias SettableFuture<V> = java.util.concurrent.CompletableFuture<V>
