// Stand-in for MPAndroidChart's Entry, LineDataSet (with Mode) and LineData, as ClassPersonalFragment builds them.
package com.github.mikephil.charting.data

import android.graphics.Color
import com.github.mikephil.charting.formatter.IFillFormatter

/**
 * Settings are only stored; highLightColor and horizontalHighlight have no effect, since LineChart
 * here draws no highlight, unlike MPAndroidChart on touch.
 */
class Entry(val x: Float, val y: Float)

class LineDataSet(val values: List<Entry>, val label: String) {
    enum class Mode { LINEAR, CUBIC_BEZIER }

    var mode = Mode.LINEAR
    var cubicIntensity = 0.2f
    var lineWidth = 1f
    var circleRadius = 4f
    var color = Color.DKGRAY
    var fillColor = Color.DKGRAY
    var fillAlpha = 85
    var highLightColor = Color.RED
    var fillFormatter: IFillFormatter? = null
    var filled = false
    var circles = true
    var dotColor = Color.DKGRAY
    var horizontalHighlight = true

    fun setDrawFilled(enabled: Boolean) { filled = enabled }

    fun setDrawCircles(enabled: Boolean) { circles = enabled }

    fun setCircleColor(color: Int) { dotColor = color }

    fun setDrawHorizontalHighlightIndicator(enabled: Boolean) { horizontalHighlight = enabled }
}

class LineData(vararg sets: LineDataSet) {
    val dataSets = sets.toList()
    var valueSize = 9f
    var showValues = true

    fun setValueTextSize(size: Float) { valueSize = size }

    fun setDrawValues(enabled: Boolean) { showValues = enabled }
}
