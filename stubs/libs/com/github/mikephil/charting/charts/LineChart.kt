// Stand-in for MPAndroidChart's LineChart: a View drawing each data set as a line over a left axis and a bottom axis.
package com.github.mikephil.charting.charts

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.util.AttributeSet
import android.view.View
import com.github.mikephil.charting.components.Description
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min

/**
 * Draws the axes, lines, fills, dots and values itself, with no legend, touch, highlighting or
 * animation. When there is no data it draws nothing, where MPAndroidChart shows its no-data text.
 */
class LineChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    val xAxis = XAxis()
    val axisLeft = YAxis()
    val description = Description()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val dp = resources.displayMetrics.density
    private var xMin = 0f
    private var xMax = 0f

    var data: LineData? = null
        set(value) {
            field = value
            // Setting data overwrites axisLeft's minimum and maximum with the data range plus ten
            // percent. MPAndroidChart instead keeps a custom axis minimum or maximum once it is
            // set.
            val entries = value?.dataSets?.flatMap { it.values }.orEmpty()
            if (entries.isNotEmpty()) {
                xMin = entries.minOf { it.x }
                xMax = entries.maxOf { it.x }
                val low = entries.minOf { it.y }
                val high = entries.maxOf { it.y }
                val pad = if (high > low) (high - low) * 0.1f else 1f
                axisLeft.axisMinimum = low - pad
                axisLeft.axisMaximum = high + pad
            }
            invalidate()
        }

    private fun px(x: Float, left: Float, right: Float) =
        if (xMax > xMin) left + (x - xMin) / (xMax - xMin) * (right - left) else (left + right) / 2

    private fun py(y: Float, top: Float, bottom: Float) =
        bottom - (y - axisLeft.axisMinimum) / (axisLeft.axisMaximum - axisLeft.axisMinimum) * (bottom - top)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val d = data ?: return
        if (d.dataSets.all { it.values.isEmpty() }) return
        val left = paddingLeft + 40 * dp
        val right = width - paddingRight - 20 * dp
        val top = paddingTop + 8 * dp
        val bottom = height - paddingBottom - 20 * dp
        if (right <= left || bottom <= top) return

        paint.style = Paint.Style.FILL
        paint.strokeWidth = dp
        paint.textSize = 10 * dp
        paint.color = Color.GRAY
        paint.textAlign = Paint.Align.RIGHT
        // Five evenly spaced y labels run from minimum to maximum, not MPAndroidChart's rounded
        // intervals.
        for (i in 0..4) {
            val v = axisLeft.axisMinimum + (axisLeft.axisMaximum - axisLeft.axisMinimum) * i / 4
            val y = py(v, top, bottom)
            canvas.drawText(axisLeft.valueFormatter.getFormattedValue(v), left - 4 * dp, y + 4 * dp, paint)
            if (axisLeft.gridLines) canvas.drawLine(left, y, right, y, paint)
        }
        if (axisLeft.axisLine) canvas.drawLine(left, top, left, bottom, paint)
        paint.textAlign = Paint.Align.CENTER
        val step = max(1f, ceil((xMax - xMin) / 6))
        var x = ceil(xMin)
        while (x <= xMax) {
            val sx = px(x, left, right)
            canvas.drawText(xAxis.valueFormatter.getFormattedValue(x), sx, bottom + 14 * dp, paint)
            if (xAxis.gridLines) canvas.drawLine(sx, top, sx, bottom, paint)
            x += step
        }
        if (xAxis.axisLine) canvas.drawLine(left, bottom, right, bottom, paint)

        for (set in d.dataSets) {
            val points = set.values.map { PointF(px(it.x, left, right), py(it.y, top, bottom)) }
            if (points.isEmpty()) continue
            val path = Path()
            path.moveTo(points[0].x, points[0].y)
            for (i in 1 until points.size) {
                val p1 = points[i - 1]
                val p2 = points[i]
                if (set.mode == LineDataSet.Mode.CUBIC_BEZIER) {
                    val p0 = points[max(i - 2, 0)]
                    val p3 = points[min(i + 1, points.size - 1)]
                    val k = set.cubicIntensity
                    path.cubicTo(p1.x + (p2.x - p0.x) * k, p1.y + (p2.y - p0.y) * k,
                        p2.x - (p3.x - p1.x) * k, p2.y - (p3.y - p1.y) * k, p2.x, p2.y)
                } else {
                    path.lineTo(p2.x, p2.y)
                }
            }
            if (set.filled) {
                val fillY = py(set.fillFormatter?.getFillLinePosition(set, this) ?: axisLeft.axisMinimum, top, bottom)
                val fill = Path(path)
                fill.lineTo(points.last().x, fillY)
                fill.lineTo(points[0].x, fillY)
                fill.close()
                paint.style = Paint.Style.FILL
                paint.color = set.fillColor
                paint.alpha = set.fillAlpha
                canvas.drawPath(fill, paint)
            }
            paint.style = Paint.Style.STROKE
            paint.color = set.color
            paint.strokeWidth = set.lineWidth * dp
            canvas.drawPath(path, paint)
            paint.style = Paint.Style.FILL
            if (set.circles) {
                paint.color = set.dotColor
                points.forEach { canvas.drawCircle(it.x, it.y, set.circleRadius * dp, paint) }
            }
            if (d.showValues) {
                paint.color = set.color
                paint.textSize = d.valueSize * dp
                set.values.forEachIndexed { i, e ->
                    canvas.drawText(axisLeft.valueFormatter.getFormattedValue(e.y), points[i].x, points[i].y - 6 * dp, paint)
                }
            }
        }

        // Description text defaults to empty here, so nothing is drawn, unlike MPAndroidChart's
        // default description label.
        if (description.text.isNotEmpty()) {
            paint.color = Color.GRAY
            paint.textSize = 10 * dp
            paint.textAlign = Paint.Align.RIGHT
            canvas.drawText(description.text, right, bottom - 4 * dp, paint)
        }
    }
}
