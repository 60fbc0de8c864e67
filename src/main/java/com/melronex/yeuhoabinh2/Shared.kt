package com.melronex.yeuhoabinh2

/** True while the shown fragment holds a result page that loadDataWebView injected. */
var resultScreen = false

/** The form page of the tab that last created its view; the bridge's reload() loads it again. */
var urlCurrent = ""

// Tab4-7 call these: the JVM names keep them apart from the property's own accessors.
@JvmName("readUrlCurrent")
fun getUrlCurrent() = urlCurrent

@JvmName("writeUrlCurrent")
fun setUrlCurrent(url: String) {
    urlCurrent = url
}
