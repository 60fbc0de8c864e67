/*
 * Shows the tab4 page from the app's assets in a WebView and exposes a script bridge named
 * Android. The page calls submitForm with a month and a year, and the bridge stores both as Int
 * before showInterstitialAds runs. doIt then builds an asset path from those two numbers. It loads
 * that file through Config together with extra heading and closing HTML, and hands the result to
 * loadDataWebView. The two fields are the only link between the calls, so doIt sees -1 for both
 * until a submit has happened.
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

class Tab4Fragment : BaseFragment() {

    companion object
    {
        // Stores instance in the arguments bundle under ARGS_INSTANCE, where the framework keeps
        // it when the fragment is recreated.
        fun newInstance(instance: Int): Tab4Fragment {
            val args = Bundle()
            args.putInt(ARGS_INSTANCE, instance)
            val fragment = Tab4Fragment()
            fragment.arguments = args
            return fragment
        }
    }



    val TAG = "tab4"//name tab
    val pre = "$TAG/mol/"//file mol Ex: tab0/mol/..
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWebview()
        // urlCurrent is package-level, so every tab that creates its view overwrites it and the
        // last one wins.
        urlCurrent = "file:///android_asset/$TAG/index.html"
        root!!.findViewById<WebView>(R.id.webView).loadUrl(urlCurrent)
        // The page's script reaches submitForm through the name Android; each view creation makes
        // a fresh bridge whose month and year start at -1.
        root!!.findViewById<WebView>(R.id.webView).addJavascriptInterface(WebAppInterface(), "Android")
    }

    inner class WebAppInterface : WebAppInterfaceBase(), WebviewInterface {
        @JavascriptInterface
        fun submitForm(month: String,year: String) {
            this.month = month.toInt()
            this.year = year.toInt()

            showInterstitialAds()
        }

        var month=-1
        var year=-1

        override fun doIt() {
            // The digits are joined with no separator or padding: month 3 and year 25 give mol325,
            // read from tab4/mol/mol325.
            val fileName = "mol$month$year"
            println("fileName = $fileName")
            // The markers #head and #end are paired with the heading HTML and the closing notes
            // HTML, and the whole map goes to loadFullHtml.
            var map = HashMap<String, String>().apply {
                put("#head", "\t   <br />\n" +
                        "                    <div>Những ngày tốt: </div>\n" +
                        "                    <br />")
                put("#end", "<p><b>Phương pháp chọn ngày đẹp cho việc cưới hỏi căn cứ vào:</b></p>\n" +
                        "<ul><li>Xác định <b>ngày Bất tương tốt nhất cho ngày cưới</b> (chú ý tìm hiểu tuổi nam và nữ xem tương sinh tương khắc). .</li><li>Dân gian Việt Nam từ lâu đã có câu : <b>\"Lấy vợ xem tuổi đàn bà, làm nhà xem tuổi đàn ông\"</b>. Xem tuổi phụ nữ ở đây là xem tuổi người phụ nữ đó có phạm Kim Lâu hay không nếu phạm Kim Lâu thì năm đó sẽ không tốt để cưới hỏi.<br>Cách tính phạm Kim Lâu như sau: <font color=\"blue\"><b>lấy tuổi tính theo tuổi âm (tuổi mụ) của nữ chia cho 9 nếu dư: 1, 3, 6, 8 là phạm kim lâu</b></font></li><li>Xác định ngày hoàng đạo cùng với các ngày có sao tốt như Thiên đức, Thiên đức hợp, Nguyệt đức, Nguyệt đức hợp, Thiên xa, Thiên hỷ, Nguyệt ân, Tam hợp, Lục hợp ...</li><li>Tránh các ngày khắc với bản mệnh của Chú rể, Cô dâu, tránh ngày Tam nương, ngày có các sao xấu như Sát chủ, Không phòng, Không sàng, Tứ thời cô quả, Kiếp sát, Tai sát, Nguyệt hình, Tiểu hồng sa. Tránh các trực Phá, Kiên, Bình, Thu...</li></ul>\n" +
                        "<p align=\"justify\">Dân gian Việt Nam từ lâu đã có câu : <b>“Lấy vợ xem tuổi đàn bà, làm nhà xem tuổi đàn ông”</b>. Xem tuổi nữ ở đây là xem tuổi người phụ nữ đó có phạm Kim Lâu hay không.<br> Cách tính hiện được các thầy xem <span>lấy tuổi tính theo tuổi âm (tuổi mụ) của nữ chia cho 9 nếu dư: 1, 3, 6, 8 là phạm kim lâu</span></p>")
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
