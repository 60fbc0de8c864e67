/*
 * Parses both dates from string parts, counts the days between them with ChronoUnit.DAYS, and
 * lists each cycle's value in an HTML fragment.
 */
package com.melronex.yeuhoabinh2.util

import java.time.LocalDate
import java.time.temporal.ChronoUnit
import kotlin.math.PI
import kotlin.math.roundToInt
import kotlin.math.sin

/** Biorhythm: the classic physical, emotional and intellectual cycles, counted from birth. */
class NhipSinhHocUtils {

    /**
     * nam/thang/ngay is the day to read and namb/thangb/ngayb the birth date ("b" for birth). Each
     * cycle is sin(2 pi t / period) as a percentage, t being the days lived. A missing or impossible
     * date gives a message instead.
     */
    fun getFullResultNsh(nam: String?, thang: String?, ngay: String?,
                         namb: String?, thangb: String?, ngayb: String?): String {
        // A null part, a non-number or an impossible date all throw here and return the message.
        val (day, birth) = try {
            date(nam, thang, ngay) to date(namb, thangb, ngayb)
        } catch (e: Exception) {
            return "Ngày nhập không hợp lệ, vui lòng kiểm tra lại ngày sinh và ngày xem!"
        }
        val days = ChronoUnit.DAYS.between(birth, day)
        fun cycle(name: String, period: Int) =
            "<br>$name ($period ngày): ${(sin(2 * PI * days / period) * 100).roundToInt()}%"
        return "Ngày sinh: ${show(birth)} - ngày xem: ${show(day)}<br>Số ngày đã sống: $days" +
                cycle("Sức khỏe", 23) + cycle("Tình cảm", 28) + cycle("Trí tuệ", 33)
    }

    private fun date(y: String?, m: String?, d: String?) =
        LocalDate.of(y!!.trim().toInt(), m!!.trim().toInt(), d!!.trim().toInt())

    private fun show(date: LocalDate) = "${date.dayOfMonth}/${date.monthValue}/${date.year}"
}
