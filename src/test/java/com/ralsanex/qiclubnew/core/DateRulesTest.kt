/*
 * Pins down the string and date helpers: getAge counts whole years and falls back to 25 on
 * unreadable text, while toDate falls back to the current time.
 */
package com.ralsanex.qiclubnew.core

import com.ralsanex.qiclubnew.Utils.getAge
import com.ralsanex.qiclubnew.Utils.toDate
import com.ralsanex.qiclubnew.Utils.toString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.util.Calendar
import java.util.Date

class DateRulesTest {

    @Test
    fun ageCountsWholeYearsAndBadTextGivesTheDefault() {
        val today = Calendar.getInstance()
        val born = "${today.get(Calendar.YEAR) - 30}-01-01"
        assertEquals(30, born.getAge())
        // A birthday two days ahead, twenty years back, must give 19. The check runs only while
        // that day is still in the current year, because otherwise the subtraction would start
        // from next year.
        val notYet = Calendar.getInstance().apply { add(Calendar.DATE, 2) }
        val beforeBirthday = "${notYet.get(Calendar.YEAR) - 20}-${notYet.get(Calendar.MONTH) + 1}-${notYet.get(Calendar.DATE)}"
        if (notYet.get(Calendar.YEAR) == today.get(Calendar.YEAR)) assertEquals(19, beforeBirthday.getAge())
        assertEquals(25, "not a date".getAge())
    }

    @Test
    fun toDateParsesTheFormatAndBadTextGivesNow() {
        assertEquals("2024-02-29", "2024-02-29".toDate("yyyy-MM-dd").toString("yyyy-MM-dd"))
        val before = Date().time
        assertTrue("garbage".toDate("yyyy-MM-dd").time >= before)
    }
}
