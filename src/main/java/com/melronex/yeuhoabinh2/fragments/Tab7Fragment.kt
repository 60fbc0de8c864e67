/*
 * Shows the tab7 asset page in a WebView with a script bridge named Android, whose submitForm
 * stores three text values before showInterstitialAds runs. doIt loads a result file chosen by
 * nscon through Config's loadFullHtmlXemTuoiSinhConHopBoMe. It passes nschong and nsvo joined into
 * one extra string, and hands the HTML to loadDataWebView.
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

class Tab7Fragment : BaseFragment() {

    companion object
    {
        fun newInstance(instance: Int): Tab7Fragment {
            val args = Bundle()
            args.putInt(ARGS_INSTANCE, instance)
            val fragment = Tab7Fragment()
            fragment.arguments = args
            return fragment
        }
    }



    val TAG = "tab7"//name tab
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
        fun submitForm(nschong: String,nsvo: String,nscon: String) {
            this.nschong = nschong
            this.nsvo = nsvo
            this.nscon = nscon

            showInterstitialAds()
        }

        var nschong = ""
        var nsvo = ""
        var nscon = ""

        override fun doIt() {
            val map = HashMap<String, String>().apply {
                put("#head", " <center><h1>\n" +
                        "KẾT QUẢ</h1></center>")
                put("<img src=\"images/", "<img src=\"file:///android_asset/images/")
            }

            // Only nscon picks the file, so nscon 3 reads tab7/mol/hl3. nschong 2 and nsvo 7 are
            // joined with no separator into the single string 27, and all three values are used
            // exactly as typed.
            var html = Config().loadFullHtmlXemTuoiSinhConHopBoMe(
                activity,
                "${pre}hl$nscon",
                true,
                map,null,TAG,nschong + nsvo
            )
            loadDataWebView(TAG, html)
        }

    }
}
