package sinks

/** What an editor hands out to write into. */
typealias Sink = java.io.OutputStream

/** A Sink that discards all that is written. */
class BlackholeSink : Sink() {
	/**
	 * OutputStream's array writes come through here byte by byte, so they are dropped too.
	 */
	override fun write(byte: Int) {}
}
