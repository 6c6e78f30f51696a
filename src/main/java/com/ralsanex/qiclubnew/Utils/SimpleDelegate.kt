/*
 * Callback with separate hooks for confirming and for cancelling.
 */
package com.ralsanex.qiclubnew.Utils

interface SimpleDelegate {
    fun onClickOk()
    fun onCancel()
}
