/*
 * One row in the related-tracks list, showing a track's title, description, thumbnail and length
 * in the item_footer layout. A tap reports the row position to the ClickDelegate, which in
 * FooterMeditationFragment indexes its filtered related list.
 */
package com.ralsanex.qiclubnew.Presentation.Meditation.FooterMeditation.Implementations

import android.widget.ImageView
import android.widget.TextView

import com.ralsanex.qiclubnew.Models.CustomClass
import com.ralsanex.qiclubnew.R
import com.ralsanex.qiclubnew.Utils.ClickDelegate
import com.ralsanex.qiclubnew.Utils.GraphUtils
import com.ralsanex.qiclubnew.Utils.launchMain
import com.squareup.picasso.Picasso
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

class FooterMeditationItem(
    val customClass: CustomClass,
    val delegate: ClickDelegate
) : Item() {

    override fun bind(viewHolder: ViewHolder, position: Int) {

        // The delegate receives the position captured when the row was bound.
        viewHolder.itemView.setOnClickListener {
            delegate.click(position)
        }

        viewHolder.itemView.findViewById<TextView>(R.id.tv_title_class_1).text = customClass.name
        viewHolder.itemView.findViewById<TextView>(R.id.tv_description_class_1).text = customClass.description
        launchMain {
            Picasso.get()
                .load(customClass.thumb)
                .fit()
                .centerCrop()
                .into(viewHolder.itemView.findViewById<ImageView>(R.id.img_video_class_1))
        }
        // A non-zero duration wins, so duration 0 with time_seconds 600 gives convertTime(600).
        viewHolder.itemView.findViewById<TextView>(R.id.tv_time_class_1).text = GraphUtils.convertTime(
            if (customClass.duration!=0) customClass.duration else customClass.time_seconds
        )
    }

    override fun getLayout(): Int = R.layout.item_footer
}
