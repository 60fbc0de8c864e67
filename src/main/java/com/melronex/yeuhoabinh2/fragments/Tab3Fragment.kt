/*
 * Shows a local HTML form for the Kim Lâu marriage-age check and builds the result page from what
 * it submits. The page calls submitForm through the "Android" JavaScript bridge, which stores the
 * parsed date and viewed year, then calls showInterstitialAds. doIt reads those stored fields,
 * converts the birth date with CanChi and assembles result HTML. That HTML goes through
 * Config().loadFullHtml and loadDataWebView.
 */
package com.melronex.yeuhoabinh2.fragments

import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView
import com.melronex.yeuhoabinh2.base.BaseFragment
import com.melronex.yeuhoabinh2.base.WebviewInterface
import com.melronex.yeuhoabinh2.urlCurrent
import com.melronex.yeuhoabinh2.util.CanChi
import com.melronex.yeuhoabinh2.util.Config
import com.belrivik.boitinhyeutheoten.R
import java.util.Locale

/**
 * Tab con
 */
class Tab3Fragment : BaseFragment() {

    companion object {
        /**
         * Stores the instance number under ARGS_INSTANCE in a new arguments Bundle.
         */
        fun newInstance(instance: Int) = Tab3Fragment().apply {
            arguments = Bundle().apply {
                putInt(ARGS_INSTANCE, instance)
            }
        }
    }
    val TAG = "tab3"
    /**
     * Asset path prefix; "${pre}hl" is the template name handed to loadFullHtml in doIt.
     */
    val pre = "${TAG}/mol/"
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWebview()
        // Also writes the shared top-level urlCurrent, so it holds this tab's page afterwards.
        urlCurrent = "file:///android_asset/$TAG/index.html"
        root!!.findViewById<WebView>(R.id.webView).loadUrl(urlCurrent)
        root!!.findViewById<WebView>(R.id.webView).addJavascriptInterface(WebAppInterface(), "Android")

    }

    inner class WebAppInterface : WebAppInterfaceBase(), WebviewInterface {
        /**
         * -1 marks a field that submitForm has not set yet.
         */
        var day = -1
        var month = -1
        var year = -1
        var namxem = -1


        @JavascriptInterface
        fun submitForm(day: String, month: String, year: String, namxem: String) {
            // A non-integer string makes toInt throw here, leaving any fields already assigned
            // changed and skipping showInterstitialAds.
            this.day = day.toInt()
            this.month = month.toInt()
            this.year = year.toInt()
            this.namxem = namxem.toInt()

            showInterstitialAds()
        }

        override fun doIt() {
            val modal: MutableMap<String, String?> = HashMap()
            val p: CanChi
            try {
                p = CanChi(year, month, day, 10, 10)
            } catch (e: Exception) {
                // A rejected date shows only the exception message and produces no result page.
                alert(e.message.toString())
                return
            }
            val namhopvoi = namxem + 1
            // Age is counted in the lunar manner (tuổi mụ): one is added to the viewed year before
            // subtracting the lunar birth year, e.g. viewed 2024, lunar 1995 gives 2025 - 1995 =
            // 30.
            val a: Int = namhopvoi - p.l.lunar.year

            val tsam = "Tân Sửu,Tân Mùi,Kỷ Sửu,Kỷ Mùi,Canh Dần,Nhâm Dần,Canh Thân,Nhâm Thân".split(",")
            val nameKL=
                arrayOf(
                    "Kim Lâu Thân(kị bản thân mình)",
                    "Kim Lâu Thê(kị vợ)",
                    "Kim Lâu Tử(kị con)",
                    "Kim Lâu Súc(kị chăn nuôi gia súc. Với người không theo nghề chăn nuôi thì vẫn có thể làm nhà vào năm này)"
                )
            var pham = false
            var namcu = "<b>không phạm kim lâu.</b>"

            // Case-insensitive, trimmed match of the birth year's can-chi against the exempt list;
            // a match sets pham only to skip the remainder check, so namcu keeps the "không phạm"
            // text.
            for (x in tsam) if (x.lowercase(Locale.getDefault()).trim { it <= ' ' } == p.canChiNam.lowercase(Locale.getDefault()).trim()) pham = true
            if (!pham) {
                // Remainders 1, 3, 6, 8 select the four Kim Lâu labels; 30 % 9 = 3 gives Kim Lâu
                // Thê. A negative age leaves a negative remainder that matches no branch.
                when (a % 9) {
                    1 -> {
                        namcu = "<b>phạm ${nameKL[0]}</b>"
                        pham = true
                    }
                    3 -> {
                        namcu = "<b>phạm ${nameKL[1]}</b>"
                        pham = true
                    }
                    6 -> {
                        namcu = "<b>phạm ${nameKL[2]}</b>"
                        pham = true
                    }
                    8 -> {
                        namcu = "<b>phạm ${nameKL[3]}</b>"
                        pham = true
                    }
                    0 -> {
                        pham = false
                    }
                }
                // TH co can/chi giong nhau luon xong ko can check them
                if(pham) {
                    var str = ""
                    // Lists the next ten years whose age does not fall on Kim Lâu
                    for(i in namxem+1..namxem+10){
                        val b=i + 1 - p.l.lunar.year
                        when (b % 9) {
                            1,3,6,8 -> {}
                            else -> str += ", $i"
                        }
                    }
                    // substring(2) drops the leading ", " added before the first listed year.
                    if(str.isNotEmpty()) namcu += "<br/>- Các năm cưới hỏi không phạm Kim Lâu tốt với tuổi của bạn là: "+str.substring(2)

                    namcu += " <p style=\"font-weight:bold;\">HÓA GIẢI KIM LÂU</p>\n" +
                            "   Theo quan niệm dân gian, cưới xin nếu gặp Kim lâu thì thường tổ chức “Xin dâu hai lần”. Cách này được cho là để hóa giải việc “đứt gánh giữa đường” của cuộc hôn nhân.<br><br>Ở góc độ Tâm linh và Tâm lý mà xét thì Tứ kim lâu là những cảnh báo nhắc nhở mỗi người phải thận trọng trước một việc lớn trong đời, nên “cầu lành tránh dữ”. Điều cần nói là không nên hiểu và áp dụng vấn đề này một cách cứng nhắc sẽ dẫn tới lỡ việc hoặc để “lỡ lứa”. Mặc dù “có kiêng, có lành” nhưng phải “tùy cơ ứng biến” miễn sao “Thiên thời - Địa lợi - Nhân hòa” là được.\n</div>"
                }
            }


            val strNgayduonglich: String = day.toString() + "/" + month + "/" + year
            // Ngay duong
            var str = "<p><span class=\"title1\">Thông tin của bạn:</span><br>" +
                    "- Ngày Sinh Dương Lịch: " + strNgayduonglich + " <br>" +
                    "- Ngày Sinh Âm Lịch: " + p.l.lunar.day + "/" + p.l.lunar.month + "/" + p.l.lunar.year + "<br>" +
                    "- Tức: năm " + p.canChiNam + ", tháng " + p.canChiThang + ", ngày " + p.canChiNgay + "<br>" +
                    "- Năm nay bạn " + a + " tuổi (tuổi mụ)<br>" +
                    "- Như vậy theo quan niệm dân gian tuổi bạn $namcu</p>"




            val theHTML=
                "<p>Lâu nay, dân gian vẫn lưu truyền tục cưới hỏi tráng tuổi Kim lâu. “Một, ba, sáu, tám thị Kim lâu”, tức lấy tuổi Âm chia cho 9, số dư thuộc vào một trong bốn số trên thì phạm Kim lâu. Ngoại trừ 8 tuổi không phạm là Tân Sửu, Tân Mùi, Kỷ Sửu, Kỷ Mùi, Canh Dần, Nhâm Dần, Canh Thân và Nhâm Thân. Nếu tiến hành sẽ gặp phải điều không may cho bản thân, vợ chồng, con cái hay công việc... Quan niệm tính tuổi Kim lâu trong việc cưới hỏi cho nữ giới phổ biến hơn." +
                        "</p>$str"
            modal["#head"] = " <center><h1>\nKẾT QUẢ</h1></center>"
            // The modal map carries the "#head" heading into loadFullHtml together with the result
            // body.
            val data: String = Config().loadFullHtml(activity, "${pre}hl", true, modal, theHTML, TAG)

            loadDataWebView(TAG, data)
        }

    }
}
