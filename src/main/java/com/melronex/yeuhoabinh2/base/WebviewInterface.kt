/*
 * showInterstitialAds in BaseFragment runs doIt on the UI thread.
 */
package com.melronex.yeuhoabinh2.base

/** The work a tab's JavaScript bridge does once its form is submitted. */
interface WebviewInterface {
    fun doIt()
}
