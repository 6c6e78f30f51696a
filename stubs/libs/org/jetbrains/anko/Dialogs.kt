// Stand-in for anko's alert builder: Context.alert { customView = ... }.show() with ctx in the builder.
package org.jetbrains.anko

import android.app.AlertDialog
import android.content.Context
import android.view.View

class AlertBuilder(val ctx: Context) {
    var customView: View? = null

    fun show(): AlertDialog = AlertDialog.Builder(ctx).setView(customView).show()
}

fun Context.alert(init: AlertBuilder.() -> Unit): AlertBuilder = AlertBuilder(this).apply(init)
