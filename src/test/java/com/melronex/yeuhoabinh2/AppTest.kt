/*
 * Robolectric tests that drive MainActivity as a user does, with DeviceWebView shadowing WebView
 * so each load lands in history. They check that each tab button loads its own form and that back
 * leaves a result page before it leaves the app. They also check that the result page's bridge
 * calls open links, show a toast and reload the form.
 */
package com.melronex.yeuhoabinh2

import android.widget.Button
import android.widget.LinearLayout
import com.belrivik.boitinhyeutheoten.R
import com.melronex.yeuhoabinh2.fragments.Tab1Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [DeviceWebView::class])
class AppTest {

    @Test
    fun startsOnTheFirstFormAndEachTabLoadsItsOwn() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tabs = activity.findViewById<LinearLayout>(R.id.tabs)
        val labels = (0 until tabs.childCount).map { (tabs.getChildAt(it) as Button).text }
        println("Tabs: ${labels.joinToString(" | ")}\nPage: ${activity.device.lastLoadedUrl}")
        assertEquals("file:///android_asset/tab1/index.html", activity.device.lastLoadedUrl)
        // Button i opens tab n; the numbers skip 8 and 9, as MainActivity's list does.
        listOf(1, 2, 3, 4, 5, 6, 7, 10).forEachIndexed { i, n ->
            tabs.getChildAt(i).performClick()
            // The tab change is committed asynchronously, so the looper must run before the URL is
            // read.
            idle()
            assertEquals("file:///android_asset/tab$n/index.html", activity.device.lastLoadedUrl)
            // Every form must post its values to the bridge's submitForm.
            assertTrue(asset("tab$n/index.html").contains("Android.submitForm("))
        }
    }

    @Test
    fun backLeavesAResultPageFirstThenTheApp() {
        val activity = startOn(0)
        activity.bridge<Tab1Fragment.WebAppInterface>().submitForm("Minh", "Lan", "yeu")
        // With a result page up, back goes to the fragment, and the WebView returns to the form.
        activity.onBackPressed()
        assertEquals("file:///android_asset/tab1/index.html", activity.webView.url)
        assertFalse(activity.isFinishing)
        // On the form, back reaches the activity, which finishes.
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun resultPageOpensLinksAlertsAndReloadsTheForm() {
        val activity = startOn(0)
        val bridge = activity.bridge<Tab1Fragment.WebAppInterface>()
        bridge.submitForm("Minh", "Lan", "duyen")
        bridge.openMolUrl("https://play.google.com/store/apps/details?id=com.example.app")
        assertEquals("market://details?id=com.example.app", shadowOf(activity).nextStartedActivity.dataString)
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").any { it.msg.startsWith("share") })
        bridge.openMolUrl("https://example.com/tin")
        assertEquals("googlechrome://navigate?url=https://example.com/tin", shadowOf(activity).nextStartedActivity.dataString)
        bridge.alert("Xin chào")
        assertEquals("Xin chào", ShadowToast.getTextOfLatestToast())
        bridge.reload()
        assertEquals("file:///android_asset/tab1/index.html", activity.webView.url)
    }
}
