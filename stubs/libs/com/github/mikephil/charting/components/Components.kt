// Stand-in for MPAndroidChart's XAxis, YAxis and Description, with only the settings the app touches.
package com.github.mikephil.charting.components

import com.github.mikephil.charting.formatter.ValueFormatter

open class AxisBase {
    var gridLines = true
    var axisLine = true
    var valueFormatter = ValueFormatter()

    fun setDrawGridLines(enabled: Boolean) { gridLines = enabled }

    fun setDrawAxisLine(enabled: Boolean) { axisLine = enabled }
}

class XAxis : AxisBase()

class YAxis : AxisBase() {
    var axisMinimum = 0f
    var axisMaximum = 1f
}

class Description {
    var text = ""
}
