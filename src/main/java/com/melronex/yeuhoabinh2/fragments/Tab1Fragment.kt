/*
 * Shows the tab1 asset page and takes two names and a choice from it through the "Android"
 * JavaScript bridge. submitForm stores the inputs and calls showInterstitialAds. doIt maps the
 * choice to a typeNames index and derives a two-digit score with calLove. It then loads a stored
 * result page picked by choice and score, with header and footer HTML around it.
 */
package com.melronex.yeuhoabinh2.fragments

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.annotation.RequiresApi
import com.melronex.yeuhoabinh2.base.BaseFragment
import com.melronex.yeuhoabinh2.base.WebviewInterface
import com.melronex.yeuhoabinh2.urlCurrent
import com.melronex.yeuhoabinh2.util.Config
import com.belrivik.boitinhyeutheoten.R
import java.util.HashMap
import java.util.Locale

class Tab1Fragment : BaseFragment() {
    val TAG = "tab1"
    val pre = "$TAG/mol/"
    /**
     * The order matters: doIt's indexes 0, 1 and 2 pick these labels, and the picked label is also
     * part of the text that calLove scores.
     */
    private val typeNames = arrayOf("Duyên phận", "Tâm đầu ý hợp", "Tương lai")

    companion object {
        fun newInstance(instance: Int) : Tab1Fragment {
            //Create bundle
            val bundle = Bundle().also { it.putInt(ARGS_INSTANCE, instance) }
            //Create your Fragment
            return Tab1Fragment().also { it.arguments = bundle }
        }
    }

    @RequiresApi(Build.VERSION_CODES.KITKAT)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWebview()
        urlCurrent = "file:///android_asset/$TAG/index.html"
        root!!.findViewById<WebView>(R.id.webView).loadUrl(urlCurrent)
        root!!.findViewById<WebView>(R.id.webView).addJavascriptInterface(WebAppInterface(), "Android")
    }

    /**
     * Joins both names and the chosen label, strips whitespace and lowercases the text, then
     * concatenates each character's code into one digit string. It then keeps summing neighbouring
     * digits and subtracts 9 from any sum of 10 or more. Each pass shortens the string by one, so
     * it ends at two digits: "1234" becomes "357", then "83".
     */
    private fun calLove(nam: String, nu: String, type: Int): String {
        val string = "Nam" + nam + typeNames[type] + "Nữ" + nu
        val repl = string.replace("\\s+".toRegex(), "")
        var s = repl.lowercase(Locale.getDefault())

        if (s.isNotEmpty()) {
            var stt = ""
            for (c in s) {
                stt += c.code
            }
            s = stt
            // Repeatedly sum adjacent digits until at most two remain
            while (s.length > 2) {
                var stt1 = ""
                val n = s.length - 1
                for (i in 0 until n) {
                    var temp = s[i].toString().toInt()+ s[i+1].toString().toInt()
                    if (temp >= 10) {
                        temp -= 9
                    }
                    stt1 += temp
                }
                s = stt1
            }
            return s
        }
        return "0"
    }

    inner class WebAppInterface : WebAppInterfaceBase(), WebviewInterface {
        var nam = ""
        var nu = ""
        var check = ""

        @JavascriptInterface
        fun submitForm(nam: String, nu: String, check: String) {
            this.nam = nam
            this.nu = nu
            this.check = check
            showInterstitialAds()
        }

        override fun doIt() {
            // Selects the label in typeNames and the pairing text. Any check other than "yeu" or
            // "nang" uses index 0.
            val type = when (check) {
                "yeu" -> 1
                "nang" -> 2
                else -> 0
            }
            val love = calLove(nam, nu, type)
            // For example, check "yeu" and love "83" give "tab1/mol/molyeu83".
            val s = pre+"mol"+check+love
            val mHashMap= HashMap<String, String>()
            // The names are HTML-escaped so they show as text inside the header.
            mHashMap["#head"] = "<h2>Kết quả:</h2>" +
                    "<h2>Nam: ${TextUtils.htmlEncode(nam)} - Nữ: ${TextUtils.htmlEncode(nu)}</h2> <break />" +
                    "<h2>${typeNames[type]}</h2>" +
                    "<br /><font size=\"5\" color=\"red\"><b>$love%</b></font>" +
                    "<br /><br />"
            mHashMap["#end"] = "<br />            <br/>\n            <br/>"
            val loadFull = Config().loadFullHtml(activity, s, true, mHashMap, null, TAG)
            loadDataWebView(TAG, loadFull)
        }
    }
}
