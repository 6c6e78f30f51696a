package com.ralsanex.qiclubnew.Utils

/**
 * A fun interface, so Kotlin callers may pass a lambda that gets the clicked position.
 */
fun interface ClickDelegate{
    fun click(position : Int)
}
