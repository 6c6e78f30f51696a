package com.ralsanex.qiclubnew.Presentation.PersonalTrainer.ClassPersonal

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import com.ralsanex.qiclubnew.Models.Upcoming
import com.ralsanex.qiclubnew.R
import com.ralsanex.qiclubnew.Utils.dropPicture
import com.ralsanex.qiclubnew.Utils.launchMain
import com.ralsanex.qiclubnew.Utils.toDate
import com.ralsanex.qiclubnew.Utils.toString
import com.squareup.picasso.Picasso
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

class ItemNextDay(
        val upcoming: Upcoming
) : Item() {

    override fun bind(viewHolder: ViewHolder, position: Int) {
        val v = viewHolder.itemView

        // The thumbnail is loaded only when calories is non-null. The view's background colour is
        // cleared before Picasso loads thumb into it. Otherwise the row's own empty purple
        // thumbnail is put back, after any load that an earlier bind of a recycled row queued.
        upcoming.calories?.let {
            v.findViewById<ImageView>(R.id.image_view_thumb).setBackgroundColor(Color.TRANSPARENT)
            launchMain {
                Picasso.get()
                        .load(upcoming.thumb)
                        .fit()
                        .centerCrop()
                        .into(v.findViewById<ImageView>(R.id.image_view_thumb))
            }

        } ?: launchMain {
            v.findViewById<ImageView>(R.id.image_view_thumb).apply {
                dropPicture()
                setBackgroundResource(R.color.purple)
            }
        }
        // Only the status "rest_day" shows the rest-day title. Any other status, including null,
        // shows the class title.
        if (upcoming.status == "rest_day") {
            v.findViewById<TextView>(R.id.text_view_title).apply {
                text = v.resources?.getString(R.string.day_rest)
            }
        } else {
            v.findViewById<TextView>(R.id.text_view_title).apply {
                text = v.resources?.getString(R.string.classss)
            }
        }
        v.findViewById<TextView>(R.id.text_view_date).apply {
            // date must be in yyyy-MM-dd form. It is shown as day and short month name.
            text = upcoming.date.toDate("yyyy-MM-dd").toString("dd-MMM")
        }
    }

    override fun getLayout(): Int = R.layout.item_next_day
}
