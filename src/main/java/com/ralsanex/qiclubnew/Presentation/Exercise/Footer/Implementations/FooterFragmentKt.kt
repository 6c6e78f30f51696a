package com.ralsanex.qiclubnew.Presentation.Exercise.Footer.Implementations

import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

/**
 * The loop count is read once from itemCount. Removing index 0 each time empties the adapter as
 * long as every group is a single item, as FooterItem is.
 */
fun GroupAdapter<ViewHolder>.clearList() {

    for (i in 0 until itemCount) {
        removeGroup(0)
    }
}
