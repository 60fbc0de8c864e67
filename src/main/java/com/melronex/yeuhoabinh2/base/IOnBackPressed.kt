/*
 * MainActivity passes back presses to a fragment implementing this while a result page shows.
 */
package com.melronex.yeuhoabinh2.base

interface IOnBackPressed {
    fun callBackPress()
}
