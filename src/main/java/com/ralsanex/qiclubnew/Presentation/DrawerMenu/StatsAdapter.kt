/*
 * RecyclerView adapter over a list of DefaultResponse pairs, each bound into an item_stats cell.
 * The list is held by reference, so the count and contents follow any change the caller makes,
 * shown after a notify call.
 */
package com.ralsanex.qiclubnew.Presentation.DrawerMenu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralsanex.qiclubnew.Models.DefaultResponse
import com.ralsanex.qiclubnew.R

/**
 * Shows each (label, value) pair of the drawer stats as one cell.
 */
class StatsAdapter(private val context: Context, private val listStats: ArrayList<DefaultResponse>) :
    RecyclerView.Adapter<StatsAdapter.StatsHolder>() {

    /**
     * Inflates against the parent with attachToRoot false, because RecyclerView attaches the view
     * itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatsHolder {
        return StatsHolder(LayoutInflater.from(context).inflate(R.layout.item_stats, parent, false))
    }

    override fun onBindViewHolder(holder: StatsHolder, position: Int) {
        // label and value default to empty strings, so a pair left unset shows blank cells.
        holder.tvLabel.text = listStats[position].label
        holder.tvValue.text = listStats[position].value
    }

    override fun getItemCount(): Int {
        return listStats.size
    }

    /**
     * Both TextViews are looked up once per holder, so binding does no tree search.
     */
    class StatsHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvLabel: TextView = itemView.findViewById(R.id.tv_label)
        val tvValue: TextView = itemView.findViewById(R.id.tv_value)
    }
}
