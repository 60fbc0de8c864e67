/*
 * Shows the tab2 asset page and takes two names from it through the "Android" JavaScript bridge,
 * then calls showInterstitialAds. doIt loads a stored result page keyed by those names, with a
 * header added.
 */
package com.melronex.yeuhoabinh2.fragments

import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.annotation.RequiresApi
import com.melronex.yeuhoabinh2.base.BaseFragment
import com.melronex.yeuhoabinh2.urlCurrent
import com.melronex.yeuhoabinh2.util.Config
import com.belrivik.boitinhyeutheoten.R
import java.util.HashMap

class Tab2Fragment : BaseFragment() {
    val TAG = "tab2"
    val pre = "$TAG/mol/"

    companion object {
        fun newInstance(instance: Int) : Tab2Fragment {
            //Create bundle
            val bundle = Bundle().also { it.putInt(ARGS_INSTANCE, instance) }
            //Create your Fragment
            return Tab2Fragment().also { it.arguments = bundle }
        }
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWebview()
        urlCurrent = "file:///android_asset/$TAG/index.html"
        root!!.findViewById<WebView>(R.id.webView).loadUrl(urlCurrent)
        // The bridge name matches the "Android" object that the script injected by loadDataWebView
        // calls.
        root!!.findViewById<WebView>(R.id.webView).addJavascriptInterface(WebAppInterface(), "Android")
    }

    inner class WebAppInterface : WebAppInterfaceBase() {
        var nam = ""
        var nu = ""

        @JavascriptInterface
        fun submitForm(nam: String, nu: String) {
            this.nam = nam
            this.nu = nu
            showInterstitialAds()
        }

        override fun doIt() {
            // The names are appended as typed, so "A" and "B" give "tab2/mol/hlAB". The header map
            // goes with it to Config().loadFullHtml, and loadDataWebView renders the result.
            val s = pre+"hl"+nam+nu
            val mHashMap= HashMap<String, String>()
            mHashMap["#head"] = " <center><h1>\n" +
                    "K\u1EBeT QU\u1EA2</h1></center>"
            val loadFull = Config().loadFullHtml(activity, s, true, mHashMap, null, TAG)
            loadDataWebView(TAG, loadFull)
        }
    }
}
