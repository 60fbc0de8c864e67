/*
 * Converts a Gregorian date to a lunar date by counting new moons. The last local new moon on or
 * before the date starts its month, and months 11 of neighbouring solar years bound the lunar
 * year. In a 13-month year, the sun's sector at each new moon finds the leap month. Sun and moon
 * positions are computed in UT Julian days, with UTC+7 added before flooring to a local day.
 */
package com.melronex.yeuhoabinh2.util

import java.time.DateTimeException
import java.time.LocalDate
import kotlin.math.PI
import kotlin.math.floor
import kotlin.math.sin

/**
 * A solar date in the Vietnamese lunar calendar (UTC+7) with the can chi of its lunar year, lunar
 * month and day. A lunar month starts on the local day of a new moon; month 11 holds the winter
 * solstice; in a year of 13 months the first month without a major solar term is the leap month.
 * The hour and minute do not change the date. A date that does not exist throws.
 */
class CanChi(year: Int, month: Int, day: Int, hour: Int, minute: Int) {

    class LunarDate(val day: Int, val month: Int, val year: Int, val leap: Boolean)
    class Lich(val lunar: LunarDate)

    val l: Lich
    val canChiNam: String
    val canChiThang: String
    val canChiNgay: String

    init {
        val jd = try {
            julianDay(LocalDate.of(year, month, day))
        } catch (e: DateTimeException) {
            // A bad month or a bad day both end here; the message is the text the user is shown.
            throw IllegalArgumentException("Ngày $day/$month/$year không có thật, vui lòng nhập lại!")
        }
        val lunar = toLunar(jd, year)
        l = Lich(lunar)
        // For 1 January 2000 the lunar year is 1999: CAN[2005 % 10] is Kỷ and CHI[2007 % 12] is
        // Mão.
        canChiNam = CAN[(lunar.year + 6) % 10] + " " + CHI[(lunar.year + 8) % 12]
        // The same date falls in lunar month 11 of 1999: CAN[(23988 + 14) % 10] = CAN[2] is Bính,
        // and CHI[0] is Tý.
        canChiThang = CAN[(lunar.year * 12 + lunar.month + 3) % 10] + " " + CHI[(lunar.month + 1) % 12]
        // 1 January 2000 has day number 2451545: CAN[2451554 % 10] = CAN[4] is Mậu, and
        // CHI[2451546 % 12] = CHI[6] is Ngọ.
        canChiNgay = CAN[((jd + 9) % 10).toInt()] + " " + CHI[((jd + 1) % 12).toInt()]
    }

    private companion object {
        val CAN = arrayOf("Giáp", "Ất", "Bính", "Đinh", "Mậu", "Kỷ", "Canh", "Tân", "Nhâm", "Quý")
        val CHI = arrayOf("Tý", "Sửu", "Dần", "Mão", "Thìn", "Tỵ", "Ngọ", "Mùi", "Thân", "Dậu", "Tuất", "Hợi")
        const val ZONE = 7.0 / 24
        const val SYNODIC = 29.530588853
        const val RAD = PI / 180

        /**
         * 2440588 is the Julian day number of 1970-01-01, which is epoch day 0.
         */
        fun julianDay(date: LocalDate) = date.toEpochDay() + 2440588

        /** Julian day (UT) of the k-th new moon after that of 1900-01-01 (Meeus' abridged series). */
        fun newMoon(k: Int): Double {
            // t is in Julian centuries of 1236.85 lunations each; m, mm and f are the sun's mean
            // anomaly, the moon's mean anomaly and the moon's argument of latitude.
            val t = k / 1236.85
            val t2 = t * t
            val m = (359.2242 + 29.10535608 * k - 0.0000333 * t2 - 0.00000347 * t2 * t) * RAD
            val mm = (306.0253 + 385.81691806 * k + 0.0107306 * t2 + 0.00001236 * t2 * t) * RAD
            val f = (21.2964 + 390.67050646 * k - 0.0016528 * t2 - 0.00000239 * t2 * t) * RAD
            val mean = 2415020.75933 + 29.53058868 * k + 0.0001178 * t2 - 0.000000155 * t2 * t +
                    0.00033 * sin((166.56 + 132.87 * t - 0.009173 * t2) * RAD)
            val correction = (0.1734 - 0.000393 * t) * sin(m) + 0.0021 * sin(2 * m) - 0.4068 * sin(mm) +
                    0.0161 * sin(2 * mm) - 0.0004 * sin(3 * mm) + 0.0104 * sin(2 * f) - 0.0051 * sin(m + mm) -
                    0.0074 * sin(m - mm) + 0.0004 * sin(2 * f + m) - 0.0004 * sin(2 * f - m) -
                    0.0006 * sin(2 * f + mm) + 0.0010 * sin(2 * f - mm) + 0.0005 * sin(m + 2 * mm)
            val deltaT = -0.000278 + 0.000265 * t + 0.000262 * t2
            return mean + correction - deltaT
        }

        /** The local day (Julian day number) of the k-th new moon. */
        fun newMoonDay(k: Int) = floor(newMoon(k) + 0.5 + ZONE).toLong()

        /** Which 30-degree sector (0 to 11) the sun's apparent longitude is in as the local day jd begins. */
        fun sunSector(jd: Long): Int {
            // jd - 0.5 - ZONE is the UT moment of the local midnight that starts day jd, and t
            // counts centuries from J2000.
            val t = (jd - 0.5 - ZONE - 2451545.0) / 36525
            val m = (357.52911 + 35999.05029 * t - 0.0001537 * t * t) * RAD
            val center = (1.914602 - 0.004817 * t - 0.000014 * t * t) * sin(m) +
                    (0.019993 - 0.000101 * t) * sin(2 * m) + 0.000289 * sin(3 * m)
            val longitude = 280.46646 + 36000.76983 * t + 0.0003032 * t * t + center - 0.00569 -
                    0.00478 * sin((125.04 - 1934.136 * t) * RAD)
            // floorMod keeps the sector in 0 to 11 for any longitude: -10 degrees gives -1, then
            // 11.
            return Math.floorMod(floor(longitude / 30).toInt(), 12)
        }

        /** Index of the last new moon whose local day is on or before jd. */
        fun lastNewMoon(jd: Long): Int {
            // Dividing by the mean month estimates k and can fall one short, so the next new moon
            // is checked.
            val k = floor((jd - 2415021.076998695) / SYNODIC).toInt()
            return if (newMoonDay(k + 1) <= jd) k + 1 else k
        }

        /** Index of the new moon that starts month 11, the month of the winter solstice of year y. */
        fun month11(y: Int): Int {
            val k = lastNewMoon(julianDay(LocalDate.of(y, 12, 31)))
            // If the new moon's day starts with the sun at 270 degrees or more, it comes after the
            // solstice, so month 11, which holds the solstice, began a month earlier.
            return if (sunSector(newMoonDay(k)) >= 9) k - 1 else k
        }

        fun toLunar(jd: Long, y: Int): LunarDate {
            val k = lastNewMoon(jd)
            var lunarYear = y
            var a11 = month11(y)
            val b11: Int
            // Here the date is in or before month 11 of y, so its lunar year runs from month 11 of
            // y - 1; otherwise it runs from that of y.
            if (a11 >= k) {
                b11 = a11
                a11 = month11(y - 1)
            } else {
                lunarYear = y + 1
                b11 = month11(y + 1)
            }
            val diff = k - a11
            // diff counts months from month 11: 0 is month 11, 1 is 12, and 2 becomes 13 and then
            // 1.
            var lunarMonth = diff + 11
            var leap = false
            if (b11 - a11 == 13) {
                // The first month in which the sun enters no new sector holds no major term.
                val leapDiff = (1..12).first { sunSector(newMoonDay(a11 + it)) == sunSector(newMoonDay(a11 + it + 1)) }
                // From the leap month on, the month number lags diff by one, so the leap month
                // repeats the one before it. With leapDiff 4, diff 3 and diff 4 are both month 2,
                // the second of them leap, and diff 5 is month 3.
                if (diff >= leapDiff) lunarMonth = diff + 10
                leap = diff == leapDiff
            }
            if (lunarMonth > 12) lunarMonth -= 12
            // Months 11 and 12 that fall under four months past a11 still come before Tết: 20
            // January 1985 is month 12 with year 1985, set back to 1984.
            if (lunarMonth >= 11 && diff < 4) lunarYear -= 1
            return LunarDate((jd - newMoonDay(k) + 1).toInt(), lunarMonth, lunarYear, leap)
        }
    }
}
