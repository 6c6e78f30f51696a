/*
 * Binds one favorite into a list row for a Groupie adapter. The row shows a screen-wide image in a
 * 16:9 box loaded with Picasso, the title, the description, a time text and a fixed icon, and a
 * tap reports the row's position to the delegate.
 */
package com.ralsanex.qiclubnew.Presentation.Favorites

import android.app.Activity
import android.util.DisplayMetrics

import com.ralsanex.qiclubnew.Models.SimpleClass
import com.ralsanex.qiclubnew.R
import com.ralsanex.qiclubnew.Utils.ClickDelegate
import com.squareup.picasso.Picasso
import com.xwray.groupie.kotlinandroidextensions.Item
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

import kotlinx.android.synthetic.main.item_list_favorite.view.*

class ItemFavorite(private val simpleClass: SimpleClass, val delegate: ClickDelegate) :
    Item() {
    override fun getLayout(): Int {
        return R.layout.item_list_favorite
    }

    override fun bind(viewHolder: ViewHolder, position: Int) {
        with(viewHolder.itemView){
            val layoutVideo = img_video.layoutParams
            val displayMetrics = DisplayMetrics()
            (context as Activity).windowManager.defaultDisplay.getMetrics(displayMetrics)
            layoutVideo.width = displayMetrics.widthPixels
            // Multiplying before dividing keeps integer precision: a 1080-pixel width gives
            // 1080*1080/1920 = 607.
            layoutVideo.height = (layoutVideo.width*1080)/1920
            img_video.layoutParams = layoutVideo
            Picasso.get().load(simpleClass.image).into(img_video)

            // A title that is not a String shows no text, so a recycled row keeps none of the
            // previous item's. The description behaves the same way.
            val title = simpleClass.title as? String
            tv_title.text = title

            val description = simpleClass.description as? String
            tv_description.text = description

            tv_hour.text = simpleClass.stat

           //TODO change static image to variable

            view_circular.setImageResource(R.color.blue_button)
            image_circular.setImageResource(R.drawable.menu_lat_icon_ejercicio_a)
            image_circular.setColorFilter(context.resources.getColor(R.color.white))

            setOnClickListener {
                // The delegate gets only the position passed to bind, not simpleClass.
                delegate.click(position)
            }
        }

    }
}
