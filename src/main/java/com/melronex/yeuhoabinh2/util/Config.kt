/*
 * Builds the HTML a tab loads. The body comes from the html argument or from an asset, and fill
 * optionally wraps it as a whole page and then swaps placeholders by plain text replacement.
 * insertAds adds a javascript: link that calls the bridge's openMolUrl.
 */
package com.melronex.yeuhoabinh2.util

import android.content.Context
import android.util.Log

class Config {

    /**
     * The page a tab shows: the body is html when given, else the asset fileName (a missing asset
     * is logged under tag and gives an empty body). full wraps the body in a whole page with the
     * markers #head before it and #end after it, kept only where map fills them. Then every key of
     * map is replaced by its value everywhere.
     */
    fun loadFullHtml(context: Context?, fileName: String, full: Boolean, map: Map<String, String?>?,
                     html: String?, tag: String): String =
        fill(html ?: readAsset(context, fileName, tag), full, map)

    /** As loadFullHtml, with the body only the part of the file between <parents> and </parents>. */
    fun loadFullHtmlXemTuoiSinhConHopBoMe(context: Context?, fileName: String, full: Boolean,
                                          map: Map<String, String?>?, html: String?, tag: String,
                                          parents: String): String {
        val body = html ?: readAsset(context, fileName, tag)
        // With no opening tag the body is empty; with no closing tag, everything after the opening
        // tag stays.
        return fill(body.substringAfter("<$parents>", "").substringBefore("</$parents>"), full, map)
    }

    /** The ad slot, with no ad network here: a link to the app's own store page. */
    fun insertAds(html: String, context: Context): String = html +
            "<p><a href=\"javascript:Android.openMolUrl('https://play.google.com/store/apps/details?id=" +
            "${context.packageName}')\">Đánh giá ứng dụng</a></p>"

    private fun readAsset(context: Context?, fileName: String, tag: String): String = try {
        // A null context also throws inside the try, so it too gives a logged empty body.
        context!!.assets.open(fileName).bufferedReader().use { it.readText() }
    } catch (e: Exception) {
        Log.e(tag, "No asset $fileName", e)
        ""
    }

    private fun fill(body: String, full: Boolean, map: Map<String, String?>?): String {
        // A key mapped to null still keeps its marker, which the replacement then empties.
        fun marker(key: String) = if (map?.containsKey(key) == true) key else ""
        var page = if (full) "<html><head><meta charset=\"utf-8\"></head><body>${marker("#head")}" +
                "$body${marker("#end")}</body></html>" else body
        // Keys are replaced in map order over the whole page, so text that a value brings in can
        // be replaced again by a later key.
        map?.forEach { (key, value) -> page = page.replace(key, value ?: "") }
        return page
    }
}
