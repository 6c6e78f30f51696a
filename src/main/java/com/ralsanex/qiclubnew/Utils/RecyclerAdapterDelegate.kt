/*
 * Lets a generic list adapter delegate binding each row's view.
 */
package com.ralsanex.qiclubnew.Utils

import android.view.View

interface RecyclerAdapterDelegate {
    fun <E> onBindViewHolder(itemView: View, element: E, position: Int)
}
