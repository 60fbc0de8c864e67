/*
 * Checks that an impossible date and a null birth year each give the message rather than an
 * exception.
 */
package com.melronex.yeuhoabinh2.util

import org.junit.Assert.assertEquals
import org.junit.Test

class NhipSinhHocUtilsTest {

    @Test
    fun aMissingOrImpossibleDateGivesTheMessage() {
        val message = "Ngày nhập không hợp lệ, vui lòng kiểm tra lại ngày sinh và ngày xem!"
        assertEquals(message, NhipSinhHocUtils().getFullResultNsh("2000", "2", "30", "1990", "1", "1"))
        assertEquals(message, NhipSinhHocUtils().getFullResultNsh("2000", "2", "1", null, "1", "1"))
    }
}
