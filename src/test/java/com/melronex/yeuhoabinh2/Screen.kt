/*
 * Test helpers: a WebView shadow that keeps history and evaluated scripts, plus shortcuts to start
 * the app on a tab and reach the shown WebView, its shadow, its bridge and its last data page. The
 * extensions find the WebView by id on each call, so they see the tab shown at that moment.
 */
package com.melronex.yeuhoabinh2

import android.os.Looper
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.LinearLayout
import com.belrivik.boitinhyeutheoten.R
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

/**
 * The WebView as a device has it: every page loaded gets a history entry (a page loaded from data
 * "about:blank" without a historyUrl, as WebView documents), and every script evaluated is kept.
 */
@Implements(WebView::class)
class DeviceWebView : ShadowWebView() {
    val scripts = mutableListOf<String>()

    @Implementation
    override fun loadUrl(url: String) {
        super.loadUrl(url)
        // The history entry gives back navigation in the WebView a page to return to.
        pushEntryToHistory(url)
    }

    @Implementation
    override fun loadDataWithBaseURL(baseUrl: String?, data: String?, mimeType: String?, encoding: String?,
                                     historyUrl: String?) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
        pushEntryToHistory(historyUrl ?: "about:blank")
    }

    @Implementation
    override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
        // Scripts are kept in call order; TabsTest reads them by index.
        scripts += script
        super.evaluateJavascript(script, callback)
    }
}

/**
 * Runs whatever is queued on the main looper, such as fragment transactions.
 */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** The app started as a user starts it, then the tab button at [index] of the row tapped. */
fun startOn(index: Int): MainActivity {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    activity.findViewById<LinearLayout>(R.id.tabs).getChildAt(index).performClick()
    idle()
    return activity
}

val MainActivity.webView: WebView get() = findViewById(R.id.webView)

/**
 * The cast holds only in tests that list DeviceWebView among their shadows.
 */
val MainActivity.device get() = shadowOf(webView) as DeviceWebView

/** The object the page reaches as "Android". */
@Suppress("UNCHECKED_CAST")
fun <T> MainActivity.bridge() = device.getJavascriptInterface("Android") as T

/** The last result page loadDataWebView put in the WebView. */
val MainActivity.page: String? get() = device.lastLoadDataWithBaseURL?.data

fun asset(path: String) =
    RuntimeEnvironment.getApplication().assets.open(path).bufferedReader().use { it.readText() }.trim()

/** Each part is found in text, after the one before it. */
fun assertInOrder(text: String?, vararg parts: String) {
    var at = 0
    for (part in parts) {
        // Each search starts where the previous part began, not after it, so two parts may match
        // at the same place; a null text throws.
        at = text!!.indexOf(part, at)
        assertTrue("\"$part\" missing in order from: $text", at >= 0)
    }
}
