// Stand-in for the Unity Ads SDK's web view: a plain android.webkit.WebView.
package com.unity3d.services.core.webview

import android.content.Context
import android.webkit.ValueCallback

class WebView(context: Context) : android.webkit.WebView(context) {
	companion object {
		fun a(view: WebView?, script: String?, callback: ValueCallback<String>?) {
			if (view != null && script != null) view.evaluateJavascript(script, callback)
		}
	}
}
