/*
 * One row of the related-class list: it shows the name, description, thumbnail and duration of a
 * CustomClass and passes taps to the delegate with the row's position.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.Footer.Implementations

import com.ralsanex.qiclubnew.Models.CustomClass
import com.ralsanex.qiclubnew.R
import com.ralsanex.qiclubnew.Utils.ClickDelegate
import com.ralsanex.qiclubnew.Utils.GraphUtils
import com.ralsanex.qiclubnew.Utils.launchMain
import com.squareup.picasso.Picasso
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder
import kotlinx.android.synthetic.main.item_footer.view.*

class FooterItem(val customClass: CustomClass, val delegate: ClickDelegate): Item() {

    override fun getLayout(): Int {
        return R.layout.item_footer
    }

    override fun bind(viewHolder: ViewHolder, position: Int) {

        viewHolder.itemView.apply {

            setOnClickListener {
                // The position is captured at bind time, and FooterFragment.click uses it to index
                // its classes list.
                delegate.click(position)
            }

            tv_title_class_1.text = customClass.name
            tv_description_class_1.text = customClass.description

            launchMain {

                Picasso.get()
                    .load(customClass.thumb)
                    .fit()
                    .centerCrop()
                    .into(img_video_class_1)
            }

            // A zero duration falls back to time_seconds; for example, duration 0 with
            // time_seconds 90 calls convertTime(90).
            tv_time_class_1.text =
                GraphUtils.convertTime(if (customClass.duration != 0) customClass.duration else customClass.time_seconds)
        }
    }
}
