/*
 * Checks filling and section cutting on inline html, so no context or asset is read.
 */
package com.melronex.yeuhoabinh2.util

import org.junit.Assert.assertEquals
import org.junit.Test

class ConfigTest {

    @Test
    fun fillsMarkersEverywhereDropsUnfilledOnesAndPicksThePartByKey() {
        val map = mapOf("#head" to "<h1>KQ</h1>", "#1" to "5/3", "href=" to "class=")
        // #end has no key, so its marker goes; ##1 becomes #5/3.
        assertEquals("<html><head><meta charset=\"utf-8\"></head><body><h1>KQ</h1><a class=x>#5/3</a> 5/3</body></html>",
            Config().loadFullHtml(null, "unused", true, map, "<a href=x>##1</a> #1", "test"))
        assertEquals("B", Config().loadFullHtmlXemTuoiSinhConHopBoMe(null, "unused", false, null,
            "<kimmoc>A</kimmoc><mockim>B</mockim>", "test", "mockim"))
    }
}
