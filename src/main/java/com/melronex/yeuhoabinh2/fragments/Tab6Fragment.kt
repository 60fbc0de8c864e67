/*
 * Shows the tab6 asset page in a WebView and, through a script bridge named Android, takes a day,
 * a month and a year as text. doIt parses the day and month and maps them with getZodiac to one of
 * twelve asset names. If no name fits it shows an alert; otherwise it loads tab6/mol/mol_<name>
 * through Config with the entered date and an image path rewrite, then passes the HTML to
 * loadDataWebView. The year is only shown in the result and is never parsed or checked.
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

class Tab6Fragment : BaseFragment() {

    companion object
    {
        fun newInstance(instance: Int): Tab6Fragment {
            val args = Bundle()
            args.putInt(ARGS_INSTANCE, instance)
            val fragment = Tab6Fragment()
            fragment.arguments = args
            return fragment
        }
    }



    val TAG = "tab6"//name tab
    val pre = "$TAG/mol/"//file mol Ex: tab0/mol/..
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWebview()
        urlCurrent = "file:///android_asset/$TAG/index.html"
        root!!.findViewById<WebView>(R.id.webView).loadUrl(urlCurrent)
        root!!.findViewById<WebView>(R.id.webView).addJavascriptInterface(WebAppInterface(), "Android")
    }

     /**
      * Walks fixed day ranges for each month; every branch covers the end of one month and the
      * start of the next, and its index points into dg, where index 0 is the range starting 20
      * March. Month 3, day 25 gives index 0 and bachduong; month 12, day 25 gives 9 and maket.
      * February 29 passes for any year because no year is given. A month or day outside every
      * range, such as 0 from a failed parse, month 13 or February 30, leaves index at -1 and
      * returns an empty string.
      */
     fun getZodiac(month: Int, day: Int):String {
         var index = -1
        if (month == 12 && day >= 22 && day <= 31 || month == 1 && day >= 1 && day <= 19) {
            index = 9
        } else if (month == 1 && day >= 20 && day <= 31 || month == 2 && day >= 1 && day <= 17) {
            index = 10
        } else if (month == 2 && day >= 18 && day <= 29 || month == 3 && day >= 1 && day <= 19) {
            index = 11
        } else if (month == 3 && day >= 20 && day <= 31 || month == 4 && day >= 1 && day <= 19) {
            index = 0;
        } else if (month == 4 && day >= 20 && day <= 30 || month == 5 && day >= 1 && day <= 20) {
            index = 1
        } else if (month == 5 && day >= 21 && day <= 31 || month == 6 && day >= 1 && day <= 20) {
            index = 2
        } else if (month == 6 && day >= 21 && day <= 30 || month == 7 && day >= 1 && day <= 22) {
            index = 3
        } else if (month == 7 && day >= 23 && day <= 31 || month == 8 && day >= 1 && day <= 22) {
            index = 4
        } else if (month == 8 && day >= 23 && day <= 31 || month == 9 && day >= 1 && day <= 22) {
            index = 5
        } else if (month == 9 && day >= 23 && day <= 30 || month == 10 && day >= 1 && day <= 22) {
            index = 6
        } else if (month == 10 && day >= 23 && day <= 31 || month == 11 && day >= 1 && day <= 21) {
            index = 7
        } else if (month == 11 && day >= 22 && day <= 30 || month == 12 && day >= 1 && day <= 21) {
            index = 8
        }
        val dg = arrayOf(
            "bachduong",
            "kimnguu",
            "songtu",
            "cugiai",
            "sutu",
            "xunu",
            "thienbinh",
            "bocap",
            "nhanma",
            "maket",
            "baobinh",
            "songngu"
        )
        return if (index != -1) {
            dg[index]
        } else ""
    }

    inner class WebAppInterface : WebAppInterfaceBase(), WebviewInterface {
        /**
         * ngay and thang are parsed in doIt; text that is not a whole number gets the date alert.
         */
        @JavascriptInterface
        fun submitForm(ngay: String, thang: String, nam: String) {
            this.ngay = ngay;
            this.thang = thang;
            this.nam = nam;

            showInterstitialAds()
        }

        var ngay = ""
        var thang = ""
        var nam = ""


        override fun doIt() {
            val map = HashMap<String, String>().apply {
                put("#head", "<h2>Kết Quả</h2>")
                // The #1 marker is paired with the date as typed, joined with slashes in
                // day/month/year order.
                put("#1", "${ngay}/${thang}/${nam}")
                put("<img src=\"images/", "<img src=\"file:///android_asset/images/")
            }
            // Month is passed first, matching getZodiac(month, day).
            val zodiac = getZodiac(thang.toIntOrNull() ?: 0, ngay.toIntOrNull() ?: 0)
            if (zodiac.isEmpty()) {
                // Returning here means no file is loaded and loadDataWebView is not called.
                alert("Ngày nhập không chính xác, vui lòng thử ngày khác!")
                return
            }
            val html = Config().loadFullHtml(
                activity,
                "${pre}mol_$zodiac",
                true,
                map, null, TAG
            )
            loadDataWebView(TAG, html)
        }
    }

}
