// Stand-in for MPAndroidChart's ValueFormatter and IFillFormatter, as ClassPersonalFragment uses them.
package com.github.mikephil.charting.formatter

import com.github.mikephil.charting.charts.LineChart
import com.github.mikephil.charting.data.LineDataSet

open class ValueFormatter {
    open fun getFormattedValue(value: Float): String =
        if (value % 1f == 0f) value.toInt().toString() else String.format("%.1f", value)
}

fun interface IFillFormatter {
    fun getFillLinePosition(dataSet: LineDataSet, chart: LineChart): Float
}
