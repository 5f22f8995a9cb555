// Stand-in for the work library's pieces under their shrunk names, which no registry serves.
package androidx.work

import android.net.Uri
import android.util.Log
import model.WorkSpec
import java.util.UUID

class v_2(@JvmField val id: UUID, @JvmField val workSpec: WorkSpec, @JvmField val tags: Set<String>)

class i(values: Map<String, Any?> = emptyMap()) {
	@JvmField val values = HashMap(values)

	constructor(other: i) : this(other.values)
}

class e_2(
	@JvmField var b: Boolean = false,
	@JvmField var c: Boolean = false,
	@JvmField var d: Boolean = false,
	@JvmField var h: Set<Uri> = emptySet()
) {
	constructor(other: e_2) : this(other.b, other.c, other.d, other.h.toSet())
}

class s_2 {
	fun a(tag: String, message: String) {
		Log.d(tag, message)
	}

	companion object {
		private val logger = s_2()

		fun d() = logger
	}
}
