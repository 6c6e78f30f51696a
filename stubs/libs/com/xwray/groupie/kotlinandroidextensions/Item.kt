// Stand-in for groupie's kotlin-android-extensions Item and ViewHolder (a LayoutContainer over the row view).
package com.xwray.groupie.kotlinandroidextensions

import android.view.View
import com.xwray.groupie.GroupieViewHolder
import kotlinx.android.extensions.LayoutContainer

open class ViewHolder(override val containerView: View) : GroupieViewHolder(containerView), LayoutContainer

abstract class Item {
    abstract fun getLayout(): Int

    abstract fun bind(viewHolder: ViewHolder, position: Int)
}
