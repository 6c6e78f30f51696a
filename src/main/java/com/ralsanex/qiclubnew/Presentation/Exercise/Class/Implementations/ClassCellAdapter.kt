/*
 * Shows a scrolling list of CustomClass rows and formats each row by a text tag that the
 * constructor sets: "Exercise", "nutrition" or "meditation". The adapter listens for clicks on
 * every row it inflates and passes each click to the one listener given through
 * setOnClickListener, so callers work out the clicked position from the row view.
 * UserGroupHolder.bindTitular sizes the image to the screen width with a ratio for each tag, then
 * fills the title, description and time or calorie text. It starts the Picasso image load and sets
 * the tag's circle colour and icon. A tag other than these three sets nothing, so a reused row
 * keeps its old content.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.Class.Implementations

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.text.Html
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralsanex.qiclubnew.Models.CustomClass
import com.ralsanex.qiclubnew.R
import com.ralsanex.qiclubnew.Utils.GraphUtils
import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

import java.util.Locale

class ClassCellAdapter(private val context: Context, clas: ArrayList<CustomClass>, internal var tag: String): RecyclerView.Adapter<ClassCellAdapter.UserGroupHolder>(), View.OnClickListener{

    /**
     * Holds the caller's list by reference, so the caller can change items and the next bind shows
     * the change.
     */
    private val listClass: ArrayList<CustomClass> = clas

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UserGroupHolder {
        val vista = LayoutInflater.from(parent.context).inflate(R.layout.item_list_class, parent, false)
        // The adapter itself is the listener for every row, so one call to setOnClickListener
        // covers rows already created and rows created later.
        vista.setOnClickListener(this)
        return UserGroupHolder(context, vista)
    }

    override fun onBindViewHolder(holder: UserGroupHolder, position: Int) {
        try{
            // Any exception while binding, such as a context that is not an Activity, is only
            // printed, and the row keeps whatever it showed before.
            holder.bindTitular(listClass[position], tag)
        }catch (e: Exception){
            e.printStackTrace()
        }
    }

    override fun getItemCount(): Int {
        return listClass.size
    }

    /**
     * Stays null until setOnClickListener is called, and clicks before then are ignored.
     */
    private var listener: View.OnClickListener? = null

    override fun onClick(v: View) {
        if (listener != null) {
            listener!!.onClick(v)
        }
    }

    fun setOnClickListener(listener: View.OnClickListener){
        this.listener =  listener
    }

    /**
     * Looks up its six views once when the row is created, and each bind then writes into them
     * again.
     */
    class UserGroupHolder(private val context: Context, itemView: View): RecyclerView.ViewHolder(itemView){

        private val tvTitle: TextView = itemView.findViewById(R.id.tv_title)
        private val tvDescription: TextView = itemView.findViewById(R.id.tv_description)
        private val tvHour: TextView = itemView.findViewById(R.id.tv_hour)
        private val viewCircular: CircleImageView = itemView.findViewById(R.id.view_circular)
        private val imageCircular: ImageView = itemView.findViewById(R.id.image_circular)
        private val imageVideo: ImageView = itemView.findViewById(R.id.img_video)

        fun bindTitular(customClass: CustomClass, tag: String){

                // The cast requires the context passed to the adapter to be an Activity, because
                // the screen width is read from its window manager.
                val activity = context as Activity

                when (tag) {

                    "Exercise" -> {

                        // Image spans the screen width with a 1920x1080 aspect ratio
                        val params = imageVideo.layoutParams
                        val displayMetrics = DisplayMetrics()
                        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
                        params.width = displayMetrics.widthPixels
                        // Integer math truncates, so a 1080 px wide screen gives 1080 * 1080 /
                        // 1920 = 607 px.
                        params.height = params.width * 1080 / 1920
                        imageVideo.layoutParams = params

                        // The placeholder value shows no title, as a new row does, so a reused
                        // row does not keep the title of its last bind.
                        tvTitle.text = if (customClass.name != "Class") customClass.name else ""

                        // The text "NULL" counts as no description. Any other value is parsed as
                        // HTML and reduced to plain text with the tags removed.
                        if (customClass.description != "NULL") {
                            tvDescription.text = Html.fromHtml(customClass.description).toString()
                        } else tvDescription.text = ""

                        if (customClass.thumb != null) {
                            // A delay of 0 still posts the load to the current thread's looper, so
                            // it runs after this bind returns, not inside it.
                            Handler().postDelayed({
                                Picasso.get().load(customClass.thumb).into(imageVideo)
                            }, 0)
                        }


                        // Uses duration when it is non-zero and otherwise time_seconds. For
                        // example, duration 0 and time_seconds 300 passes 300 to convertTime.
                        tvHour.text =
                            GraphUtils.convertTime(
                                if (customClass.duration != 0) customClass.duration else customClass.time_seconds
                            )

                        viewCircular.setImageResource(R.color.blue_button)
                        imageCircular.setImageResource(R.drawable.menu_lat_icon_ejercicio_a)
                        imageCircular.setColorFilter(context.resources.getColor(R.color.white))

                    }
                    "nutrition" -> {

                        val params = imageVideo.layoutParams
                        val displayMetrics = DisplayMetrics()
                        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
                        params.width = displayMetrics.widthPixels
                        // For example, 1080 px wide gives 1080 * 288 / 324 = 960 px high.
                        params.height = params.width * 288 / 324
                        imageVideo.layoutParams = params

                        // The device language code is upper-cased, so "es" matches "ES" and picks
                        // the Spanish name. Every other language gets the English one.
                        tvTitle.text = if(Locale.getDefault().language.uppercase(Locale.getDefault()) == "ES") customClass.name_spanish else customClass.name_english
                        tvDescription.text = if(Locale.getDefault().language.uppercase(Locale.getDefault()) == "ES") customClass.description_spanish else customClass.description_english

                        if(customClass.img != null) {
                            Handler().postDelayed({
                                Picasso.get().load(customClass.img).into(imageVideo)
                            }, 0)
                        }

                        // Shows calories divided by serves, with "kcal" added right after the
                        // number and no space.
                        tvHour.text = ((customClass.calories/customClass.serves).toString() + "kcal")
                        viewCircular.setImageResource(R.color.green)
                        imageCircular.setImageResource(R.drawable.menu_lat_icon_nutricion_a)
                        imageCircular.setColorFilter(context.resources.getColor(R.color.white))
                    }

                    "meditation" -> {

                        val params = imageVideo.layoutParams
                        val displayMetrics = DisplayMetrics()
                        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
                        params.width = displayMetrics.widthPixels
                        // For example, 1080 px wide gives 1080 * 560 / 1000 = 604 px high after
                        // truncation.
                        params.height = params.width * 560 / 1000
                        imageVideo.layoutParams = params

                        tvTitle.text = customClass.name
                        tvDescription.text = customClass.description

                        if (customClass.thumb != null) {
                            Handler().postDelayed({
                                Picasso.get().load(customClass.thumb).into(imageVideo)
                            }, 0)
                        }

                        tvHour.text =
                            GraphUtils.convertTime(
                                if (customClass.duration != 0) customClass.duration else customClass.time_seconds
                            )

                        viewCircular.setImageResource(R.color.pink)
                        imageCircular.setImageResource(R.drawable.menu_lat_icon_meditacion_a)
                        imageCircular.setColorFilter(context.resources.getColor(R.color.white))
                    }
                }
        }

    }

}
