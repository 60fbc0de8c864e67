/*
 * Checks CanChi against known Vietnamese lunar dates around Tết and in leap months, the can chi of
 * 1 January 2000, and the errors for dates that do not exist.
 */
package com.melronex.yeuhoabinh2.util

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class CanChiTest {

    private fun lunar(y: Int, m: Int, d: Int) =
        CanChi(y, m, d, 10, 10).l.lunar.let { "${it.day}/${it.month}/${it.year}" + if (it.leap) " nhuận" else "" }

    @Test
    fun convertsAcrossTetAndLeapMonthsInTheVietnameseZone() {
        // 9 February 2024 is the last day of lunar 2023, and the next day is Tết.
        assertEquals("30/12/2023", lunar(2024, 2, 9))
        assertEquals("1/1/2024", lunar(2024, 2, 10))
        assertEquals("1/1/2026", lunar(2026, 2, 17))
        // In 1985 Tết fell on 21 January in Vietnam (UTC+7), a month before China's (UTC+8).
        assertEquals("1/1/1985", lunar(1985, 1, 21))
        assertEquals("30/12/1984", lunar(1985, 1, 20))
        // Each of these is the first day of a leap month.
        assertEquals("1/2/2023 nhuận", lunar(2023, 3, 22))
        assertEquals("1/6/2025 nhuận", lunar(2025, 7, 25))
        assertEquals("1/4/2020 nhuận", lunar(2020, 5, 23))
    }

    @Test
    fun namesTheCanChiOfYearMonthAndDay() {
        val p = CanChi(2000, 1, 1, 10, 10)
        assertEquals("Kỷ Mão", p.canChiNam)
        assertEquals("Bính Tý", p.canChiThang)
        assertEquals("Mậu Ngọ", p.canChiNgay)
    }

    @Test
    fun refusesADateThatDoesNotExist() {
        val e = assertThrows(IllegalArgumentException::class.java) { CanChi(2000, 2, 30, 10, 10) }
        assertEquals("Ngày 30/2/2000 không có thật, vui lòng nhập lại!", e.message)
        // Month 13 fails in LocalDate.of as well and gets the same exception.
        assertThrows(IllegalArgumentException::class.java) { CanChi(2000, 13, 1, 10, 10) }
    }
}
