// Stand-in for the fragment library's internals under their shrunk names and its Fragment, which no registry serves as a jar.
package androidx.fragment.app

import android.app.SharedElementCallback
import android.graphics.Rect
import android.view.View

class f_2(@JvmField val c: Operation) {
	init {
		c.a.running.add(this)
	}

	class Operation(@JvmField val a: EffectsController)

	class EffectsController {
		@JvmField val running = HashSet<f_2>()

		fun c(info: f_2) {
			running.remove(info)
		}
	}
}

class m_2(@JvmField val isPop: Boolean, @JvmField val lastInViews: Map<String, View>)

class D0_2(@JvmField val fragment: Fragment)

class Fragment {
	@JvmField var enterTransitionCallback: SharedElementCallback? = null

	fun getEnterTransitionCallback(): SharedElementCallback? = enterTransitionCallback
}

object y0_2 {
	fun g(rect: Rect, view: View) {
		val location = IntArray(2)
		view.getLocationOnScreen(location)
		rect.set(location[0], location[1], location[0] + view.width, location[1] + view.height)
	}
}
