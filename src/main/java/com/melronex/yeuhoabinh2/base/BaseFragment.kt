/*
 * Gives every tab's WebView bridge the calls a page shares back into the app. The
 * @JavascriptInterface methods, which the page can call, hop to the UI thread before they touch
 * the WebView, a Toast or the activity. The WebView is looked up in root on each call.
 */
package com.melronex.yeuhoabinh2.base

import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.Toast
import com.belrivik.boitinhyeutheoten.R
import com.melronex.yeuhoabinh2.urlCurrent
import org.json.JSONObject

open class BaseFragment : BaseFragmentCore() {

    private fun webView() = root!!.findViewById<WebView>(R.id.webView)

    /** The object a tab hands to its WebView as "Android"; bridge calls arrive off the UI thread. */
    abstract inner class WebAppInterfaceBase : WebviewInterface {

        /** No ad network here: the submitted form's work runs straight away, on the UI thread. */
        fun showInterstitialAds() {
            requireActivity().runOnUiThread { doIt() }
        }

        /** The result page's reload(): back to the tab's form. */
        @JavascriptInterface
        fun reload() {
            requireActivity().runOnUiThread { webView().loadUrl(urlCurrent) }
        }

        @JavascriptInterface
        fun alert(mess: String) {
            requireActivity().runOnUiThread { Toast.makeText(requireContext(), mess, Toast.LENGTH_LONG).show() }
        }

        @JavascriptInterface
        fun openMolUrl(url: String) {
            requireActivity().runOnUiThread { openUrlInChrome(url) }
        }

        /** Calls the page's JavaScript function with data as its one string argument. */
        fun sendToWebview(function: String, data: String) {
            // JSONObject.quote makes data a quoted, escaped JavaScript string, so quotes or
            // newlines in it cannot break the call; this method does not switch threads itself.
            webView().evaluateJavascript("$function(${JSONObject.quote(data)})", null)
        }
    }
}
