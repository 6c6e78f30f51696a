package com.ralsanex.qiclubnew.Utils

/**
 * Not a fun interface, so Kotlin callers implement it with an object, not a lambda.
 */
interface ClickDelegate{
    fun click(position : Int)
}
