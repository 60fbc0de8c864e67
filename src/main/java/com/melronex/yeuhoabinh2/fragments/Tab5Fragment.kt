/*
 * Shows the tab5 asset page in a WebView with a script bridge named Android, whose submitForm
 * stores two text fields, tuoiban and gioitinh, before showInterstitialAds runs. doIt later joins
 * those fields into an asset file name. It loads that file through Config with a heading marker
 * and an href=/class= pair, and passes the HTML to loadDataWebView. Both fields start empty, so a
 * doIt before any submit asks for the file named mol alone.
 */
package com.melronex.yeuhoabinh2.fragments

import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.melronex.yeuhoabinh2.base.BaseFragment
import com.melronex.yeuhoabinh2.base.WebviewInterface
import com.melronex.yeuhoabinh2.urlCurrent
import com.melronex.yeuhoabinh2.util.Config
import com.belrivik.boitinhyeutheoten.R

class Tab5Fragment : BaseFragment() {

    companion object
    {
        fun newInstance(instance: Int): Tab5Fragment {
            val args = Bundle()
            args.putInt(ARGS_INSTANCE, instance)
            val fragment = Tab5Fragment()
            fragment.arguments = args
            return fragment
        }
    }



    val TAG = "tab5"//name tab
    val pre = "$TAG/mol/"//file mol Ex: tab0/mol/..
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWebview()
        urlCurrent = "file:///android_asset/$TAG/index.html"
        root!!.findViewById<WebView>(R.id.webView).loadUrl(urlCurrent)
        root!!.findViewById<WebView>(R.id.webView).addJavascriptInterface(WebAppInterface(), "Android")
    }

    inner class WebAppInterface : WebAppInterfaceBase(), WebviewInterface {
        @JavascriptInterface
        fun submitForm(tuoiban: String,gioitinh: String) {
            this.tuoiban = tuoiban
            this.gioitinh = gioitinh

            showInterstitialAds()
        }

        var tuoiban = ""
        var gioitinh = ""

        override fun doIt() {
            // gioitinh comes first, unlike the argument order: gioitinh 1 and tuoiban 25 give
            // mol125 under tab5/mol/, and the strings are used as given, with no trimming or
            // checks.
            val fileName =
                "mol" +
                        gioitinh +
                        tuoiban
            println("fileName = $fileName")
            var map = HashMap<String, String>().apply {
                put("#head", "<h2>Kết Quả</h2>")
                put("href=", "class=")
            }
            var html = Config().loadFullHtml(
                activity,
                "${pre}${fileName}",
                true,
                map,null,TAG
            )
            loadDataWebView(TAG, html)
        }

    }
}
