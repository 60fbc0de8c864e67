/*
 * Drives each tab through its bridge as the tab's page would, then checks the result page against
 * the tab's asset files; for tab 10 it checks the scripts sent instead. score reads tab 1's
 * two-digit percentage so the expected asset can be named from it, and assertInOrder fixes the
 * pieces in page order. Bad input must show a toast and leave the page as it was.
 */
package com.melronex.yeuhoabinh2.fragments

import com.melronex.yeuhoabinh2.DeviceWebView
import com.melronex.yeuhoabinh2.asset
import com.melronex.yeuhoabinh2.assertInOrder
import com.melronex.yeuhoabinh2.bridge
import com.melronex.yeuhoabinh2.device
import com.melronex.yeuhoabinh2.page
import com.melronex.yeuhoabinh2.startOn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Each tab's job, through MainActivity and the bridge as the tab's page calls it. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceWebView::class])
class TabsTest {

    /**
     * Only a two-digit score in bold matches; the !! fail the test when none is found.
     */
    private fun score(page: String?) = Regex("<b>(\\d\\d)%</b>").find(page!!)!!.groupValues[1]

    @Test
    fun tab1ScoresEachPairOfNames() {
        val activity = startOn(0)
        val bridge = activity.bridge<Tab1Fragment.WebAppInterface>()
        // Names must come back HTML-escaped: & as &amp;, and < and > as &lt; and &gt;.
        bridge.submitForm("Minh", "Lan & Hoa", "yeu")
        val first = score(activity.page)
        // The score names the asset, so the page must hold the text for the very number it shows.
        assertInOrder(activity.page, "Nam: Minh - Nữ: Lan &amp; Hoa", "Tâm đầu ý hợp", "$first%", asset("tab1/mol/molyeu$first"))
        bridge.submitForm("Tuấn <Anh>", "Mai", "nang")
        val second = score(activity.page)
        assertInOrder(activity.page, "Nam: Tuấn &lt;Anh&gt; - Nữ: Mai", "Tương lai", "$second%", asset("tab1/mol/molnang$second"))
    }

    @Test
    fun tab1ScoreIgnoresSpacingAndCase() {
        val activity = startOn(0)
        val bridge = activity.bridge<Tab1Fragment.WebAppInterface>()
        bridge.submitForm("Nguyễn Văn Minh", "Trần Thị Lan", "duyen")
        val plain = score(activity.page)
        // Extra spaces and a changed case must give the same score.
        bridge.submitForm(" nguyễn  VĂN minh ", "TRẦN THỊ LAN", "duyen")
        assertEquals(plain, score(activity.page))
    }

    @Test
    fun tab2ShowsTheFileOfEachPair() {
        val activity = startOn(1)
        val bridge = activity.bridge<Tab2Fragment.WebAppInterface>()
        // The two names form the asset name: kim and moc read hlkimmoc.
        for ((nam, nu) in listOf("kim" to "moc", "thuy" to "hoa")) {
            bridge.submitForm(nam, nu)
            assertInOrder(activity.page, "KẾT QUẢ", asset("tab2/mol/hl$nam$nu"))
        }
    }

    @Test
    fun tab3TellsKimLauFromTheLunarAge() {
        val activity = startOn(2)
        val bridge = activity.bridge<Tab3Fragment.WebAppInterface>()
        // Born before Tết 1985: lunar year 1984, so in 2029 the lunar age is 46, and 46 % 9 = 1.
        bridge.submitForm("20", "1", "1985", "2029")
        assertInOrder(activity.page, "Âm Lịch: 30/12/1984", "năm Giáp Tý", "46 tuổi", "phạm Kim Lâu Thân",
            "là: 2030, 2032, 2033, 2035, 2037, 2039")
        // One day later is Tết 1985, giving the year Ất Sửu and a lunar age of 45.
        bridge.submitForm("21", "1", "1985", "2029")
        assertInOrder(activity.page, "Âm Lịch: 1/1/1985", "năm Ất Sửu", "45 tuổi", "không phạm kim lâu")
        val shown = activity.page
        // 30 February shows CanChi's message as a toast and leaves the page unchanged.
        bridge.submitForm("30", "2", "1990", "2029")
        assertEquals("Ngày 30/2/1990 không có thật, vui lòng nhập lại!", ShadowToast.getTextOfLatestToast())
        assertEquals(shown, activity.page)
    }

    @Test
    fun tab4ListsTheDaysOfEachMonth() {
        val activity = startOn(3)
        val bridge = activity.bridge<Tab4Fragment.WebAppInterface>()
        // Month and year join without a separator: 3 and 2026 read mol32026.
        for ((month, year) in listOf("3" to "2026", "12" to "2027")) {
            bridge.submitForm(month, year)
            assertInOrder(activity.page, "Những ngày tốt", asset("tab4/mol/mol$month$year"), "Phương pháp chọn ngày đẹp")
        }
    }

    @Test
    fun tab5ShowsTheAgesWithInertLinks() {
        val activity = startOn(4)
        val bridge = activity.bridge<Tab5Fragment.WebAppInterface>()
        for ((gioitinh, tuoiban) in listOf("nam" to "ty", "nu" to "hoi")) {
            // submitForm takes the age first while the asset name puts the sex first; the page
            // must show the asset with every href= turned to class=.
            bridge.submitForm(tuoiban, gioitinh)
            assertInOrder(activity.page, "Kết Quả", asset("tab5/mol/mol$gioitinh$tuoiban").replace("href=", "class="))
            assertFalse(activity.page!!.contains("href="))
        }
    }

    @Test
    fun tab6ShowsTheSignOfADateOrTheAlert() {
        val activity = startOn(5)
        val bridge = activity.bridge<Tab6Fragment.WebAppInterface>()
        bridge.submitForm("25", "12", "1990")
        assertInOrder(activity.page, "Kết Quả", "Ngày sinh 25/12/1990 thuộc cung Ma Kết")
        bridge.submitForm("1", "8", "1995")
        assertInOrder(activity.page, "Kết Quả", "Ngày sinh 1/8/1995 thuộc cung Sư Tử")
        val shown = activity.page
        // A day that does not exist and a decimal day both alert; reset makes each check see only
        // its own toast.
        for (ngay in listOf("30", "1.5")) {
            ShadowToast.reset()
            bridge.submitForm(ngay, "2", "1995")
            assertEquals("Ngày nhập không chính xác, vui lòng thử ngày khác!", ShadowToast.getTextOfLatestToast())
            assertEquals(shown, activity.page)
        }
    }

    @Test
    fun getZodiacKeepsEachSignsFirstAndLastDay() {
        // getZodiac is called on a fragment that is never attached. Each pair checks the last day
        // of a sign and the first day of the next; 31 April gives an empty name.
        val tab = Tab6Fragment()
        assertEquals("maket", tab.getZodiac(12, 22))
        assertEquals("maket", tab.getZodiac(1, 19))
        assertEquals("baobinh", tab.getZodiac(1, 20))
        assertEquals("songngu", tab.getZodiac(3, 19))
        assertEquals("bachduong", tab.getZodiac(3, 20))
        assertEquals("bachduong", tab.getZodiac(4, 19))
        assertEquals("kimnguu", tab.getZodiac(4, 20))
        assertEquals("", tab.getZodiac(4, 31))
    }

    @Test
    fun tab7ShowsOnlyThePartOfTheParents() {
        val activity = startOn(6)
        val bridge = activity.bridge<Tab7Fragment.WebAppInterface>()
        // Only the section for this pair of parents appears, so the other pair's text must be
        // absent.
        bridge.submitForm("kim", "moc", "thuy")
        assertInOrder(activity.page, "KẾT QUẢ", "Được bố sinh, sinh mẹ: rất tốt.")
        assertFalse(activity.page!!.contains("mẹ khắc"))
        bridge.submitForm("hoa", "tho", "thuy")
        assertInOrder(activity.page, "KẾT QUẢ", "Khắc bố, bị mẹ khắc: không hợp.")
        assertFalse(activity.page!!.contains("Được bố sinh"))
    }

    @Test
    fun tab10SendsTheCyclesThenTheAdSlot() {
        val activity = startOn(7)
        val bridge = activity.bridge<Tab10Fragment.WebAppInterface>()
        bridge.submitForm("ngayb=1&thangb=1&namb=2000&ngay=8&thang=1&nam=2000")
        bridge.submitForm("ngayb=15&thangb=6&namb=1990&ngay=15&thang=6&nam=1990")
        val scripts = activity.device.scripts
        // Each submission sends rspData and then insertAds, so two submissions make four scripts.
        assertEquals(4, scripts.size)
        // Seven days on: sin(2pi 7/23) = 0.942, sin(2pi 7/28) = 1, sin(2pi 7/33) = 0.972.
        assertInOrder(scripts[0], "rspData(\"", "Số ngày đã sống: 7", "Sức khỏe (23 ngày): 94%",
            "Tình cảm (28 ngày): 100%", "Trí tuệ (33 ngày): 97%")
        // The package name in the link comes from Config.insertAds.
        assertInOrder(scripts[1], "insertAds(\"", "Android.openMolUrl", "id=com.belrivik.boitinhyeutheoten")
        // Birth and the day read are the same day: zero days, so every cycle is 0%.
        assertInOrder(scripts[2], "rspData(\"", "Số ngày đã sống: 0", "Sức khỏe (23 ngày): 0%",
            "Tình cảm (28 ngày): 0%", "Trí tuệ (33 ngày): 0%")
        // Tab 10 loads no page from data; it only evaluates scripts.
        assertNull(activity.page)
    }
}
