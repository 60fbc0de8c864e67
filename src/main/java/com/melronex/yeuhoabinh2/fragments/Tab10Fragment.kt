/*
 * Shows the tab10 asset page and answers its form through a JavaScript bridge registered as
 * "Android". submitForm stores the raw form string and calls showInterstitialAds. doIt then reads
 * that stored string as two sets of day, month and year values, computes a result with
 * NhipSinhHocUtils and sends it back to the page with sendToWebview.
 */
package com.melronex.yeuhoabinh2.fragments

import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.annotation.RequiresApi
import com.melronex.yeuhoabinh2.base.BaseFragment
import com.melronex.yeuhoabinh2.base.WebviewInterface
import com.melronex.yeuhoabinh2.urlCurrent
import com.melronex.yeuhoabinh2.util.Config
import com.melronex.yeuhoabinh2.util.NhipSinhHocUtils
import com.belrivik.boitinhyeutheoten.R

class Tab10Fragment : BaseFragment() {
    val TAG = "tab10"
    val pre = "$TAG/mol/"

    companion object {
        fun newInstance(instance: Int) : Tab10Fragment {
            //Create bundle
            val bundle = Bundle().also { it.putInt(ARGS_INSTANCE, instance) }
            //Create your Fragment
            return Tab10Fragment().also { it.arguments = bundle }
        }
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWebview()
        // Set before loading so the shared current URL names the page this tab shows.
        urlCurrent = "file:///android_asset/$TAG/index.html"
        root!!.findViewById<WebView>(R.id.webView).loadUrl(urlCurrent)
        root!!.findViewById<WebView>(R.id.webView).addJavascriptInterface(WebAppInterface(), "Android")
    }

    inner class WebAppInterface : WebAppInterfaceBase(), WebviewInterface {
        var data = ""

        @JavascriptInterface
        fun submitForm(data: String) {
            this.data = data
            showInterstitialAds()
        }

        /**
         * The stored string is prefixed with a fixed URL so Uri can parse it as a query:
         * "ngay=1&thang=2&nam=1990" gives ngay "1". A missing key gives null, which is passed on
         * unchanged.
         */
        override fun doIt() {
            val uri = Uri.parse("site.example?"+data.trim())
            val ngay = uri.getQueryParameter("ngay")
            val thang = uri.getQueryParameter("thang")
            val nam = uri.getQueryParameter("nam")
            val ngayb = uri.getQueryParameter("ngayb")
            val thangb = uri.getQueryParameter("thangb")
            val namb = uri.getQueryParameter("namb")
            val nhipSinhHocUtils = NhipSinhHocUtils()

            val fullResultNsh = nhipSinhHocUtils.getFullResultNsh(nam, thang, ngay, namb, thangb, ngayb)

            sendToWebview("rspData", fullResultNsh)
            // This is sent after rspData, so the page gets the result before the ads markup.
            sendToWebview("insertAds", Config().insertAds("", this@Tab10Fragment.activity as Context))
        }
    }
}
