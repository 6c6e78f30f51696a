// Stand-in for groupie's GroupAdapter and GroupieViewHolder: a RecyclerView.Adapter that inflates each Item's layout and binds it.
package com.xwray.groupie

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

/**
 * Holds flat Items, not nested groups, and always builds the kotlinandroidextensions ViewHolder
 * cast to VH instead of the Item's own createViewHolder.
 */
open class GroupieViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

open class GroupAdapter<VH : GroupieViewHolder> : RecyclerView.Adapter<VH>() {
    private val items = ArrayList<Item>()

    fun add(item: Item) {
        items.add(item)
        notifyItemInserted(items.size - 1)
    }

    fun remove(item: Item) {
        val index = items.indexOf(item)
        if (index >= 0) removeGroup(index)
    }

    fun removeGroup(index: Int) {
        items.removeAt(index)
        notifyItemRemoved(index)
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = items[position].getLayout()

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) as VH

    override fun onBindViewHolder(holder: VH, position: Int) {
        items[position].bind(holder as ViewHolder, position)
    }
}
