// Stand-in for the InMobi ad SDK's internals under their shrunk names, not rebuilt: each static's target keeps its other arguments.
package com.inmobi.media

import android.content.Context
import android.os.Handler
import android.view.ViewGroup
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.commons.core.configs.AdConfig
import com.inmobi.unifiedId.InMobiUnifiedIdInterface
import org.json.JSONObject
import recording.CallRecorder

class A2_2 : CallRecorder() {
	companion object {
		fun a(target: A2_2, container: ViewGroup, ad: Bf) = target.record(container, ad)
	}
}

class Ab : CallRecorder() {
	companion object {
		fun a(target: Ab, argument: a7, json: JSONObject) = target.record(argument, json)
	}
}

class D8 : CallRecorder() {
	companion object {
		fun a(target: D8, argument: J8, container: ViewGroup) = target.record(argument, container)
	}
}

class Fa : CallRecorder() {
	companion object {
		fun a(function: Function1<*, *>?, target: Fa, argument: za) = target.record(function, argument)
	}
}

object Pd {
	fun c(text: String, map: Map<*, *>, target: Td) = target.record(text, map)
}

class Td : CallRecorder()

class S0_2 : CallRecorder() {
	companion object {
		fun a(target: S0_2, function: Function0<*>?, callback: Function1<*, *>?) = target.record(function, callback)
	}
}

class m6 : CallRecorder() {
	companion object {
		fun a(target: m6, argument: ec, context: Context) = target.record(argument, context)
	}
}

class pf : CallRecorder() {
	companion object {
		fun a(config: AdConfig.WebAssetCacheConfig, target: pf, context: Context) = target.record(config, context)
	}
}

class r2_2 : CallRecorder() {
	companion object {
		fun a(argument: l2_2, target: r2_2, handler: Handler) = target.record(argument, handler)
	}
}

class v6 : CallRecorder() {
	companion object {
		fun a(argument: ec, target: v6, text: String) = target.record(argument, text)
	}
}

class we : CallRecorder() {
	companion object {
		fun a(argument: S0_2, target: we, status: InMobiAdRequestStatus) = target.record(argument, status)
	}
}

object ze {
	fun b(listener: InMobiUnifiedIdInterface, json: JSONObject?, error: Error?) = listener.onFetchCompleted(json, error)
}

class a7
class Bf
class J8
class za
class ec
class l2_2
