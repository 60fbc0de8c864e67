package com.melronex.yeuhoabinh2

/** True while the shown fragment holds a result page that loadDataWebView injected. */
var resultScreen = false

/** The form page of the tab that last created its view; the bridge's reload() loads it again. */
var urlCurrent = ""
