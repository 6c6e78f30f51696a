/*
 * Shows the song list of one music genre, along with a header image and links to the other three
 * genres. onCreateView reads the "categoryId" argument and sets the header and cross-links for
 * that genre. It then either asks RestMusic for the songs, with this fragment as callback, or
 * rebinds a list it already holds. The reply reaches onDataResponse, which posts setListSong to
 * the UI thread. setListSong stores the list and builds a ListMusicAdapter, which calls activeCell
 * to mark one song active. The view also changes the drawer navigation, which onBackClick
 * restores, and leaving the view stops the adapter's music.
 */
package com.ralsanex.qiclubnew.Presentation.ListMusic.Implementations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralsanex.qiclubnew.R
import com.ralsanex.qiclubnew.Models.Category
import com.ralsanex.qiclubnew.Models.ListSong
import com.ralsanex.qiclubnew.Models.Response
import com.ralsanex.qiclubnew.Models.Song
import com.ralsanex.qiclubnew.Presentation.Base.BaseFragment
import com.ralsanex.qiclubnew.Presentation.ListMusic.Interfaces.IListMusicView
import com.ralsanex.qiclubnew.Presentation.ListMusic.Interfaces.ListMusicDelegate
import com.ralsanex.qiclubnew.Repositories.Connection.IResponse
import com.ralsanex.qiclubnew.Repositories.Production.RestMusic
import com.ralsanex.qiclubnew.Utils.Constants

class ListMusicFragment : BaseFragment(), IListMusicView, IResponse, ListMusicDelegate {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val rootView = inflater.inflate(R.layout.fragment_listmusic, container, false)

        // This pairs with restoreNavigation in onBackClick, which undoes this change before going
        // back.
        drawerMenu.changeNavigation()

        // The category is read only when arguments exist. A missing key leaves it null, and then
        // no header is set and no fetch is made.
        if(arguments != null) {
            category = requireArguments().getString("categoryId")
            category?.let {
                // Each branch puts the chosen genre in img_music and the other three in slots 1 to
                // 3. Each link passes a string that matches one of these branches, so on "Pop",
                // tapping layout_3 opens "World". Any other value matches no branch, which leaves
                // the layout defaults and no click listeners on the slots, though its songs are
                // still fetched.
                when(category) {
                    "Electronic" -> {
                        rootView.findViewById<ImageView>(R.id.img_music).setImageResource(R.drawable.music_electronics)
                        rootView.findViewById<ImageView>(R.id.img_video_1).setImageResource(R.drawable.misic_latin)
                        rootView.findViewById<TextView>(R.id.tv_name_1).text = getString(R.string.latin)
                        rootView.findViewById<ImageView>(R.id.img_video_2).setImageResource(R.drawable.music_pop)
                        rootView.findViewById<TextView>(R.id.tv_name_2).text = getString(R.string.pop)
                        rootView.findViewById<ImageView>(R.id.img_video_3).setImageResource(R.drawable.music_international)
                        rootView.findViewById<TextView>(R.id.tv_name_3).text = getString(R.string.international)
                        rootView.findViewById<ConstraintLayout>(R.id.layout_1).setOnClickListener {
                            drawerMenu.navigateToListMusic("Latin")
                        }
                        rootView.findViewById<ConstraintLayout>(R.id.layout_2).setOnClickListener {
                            drawerMenu.navigateToListMusic("Pop")
                        }
                        rootView.findViewById<ConstraintLayout>(R.id.layout_3).setOnClickListener {
                            drawerMenu.navigateToListMusic("World")
                        }
                    }

                    "Pop" -> {
                        rootView.findViewById<ImageView>(R.id.img_music).setImageResource(R.drawable.music_pop)
                        rootView.findViewById<ImageView>(R.id.img_video_1).setImageResource(R.drawable.misic_latin)
                        rootView.findViewById<TextView>(R.id.tv_name_1).text = getString(R.string.latin)
                        rootView.findViewById<ImageView>(R.id.img_video_2).setImageResource(R.drawable.music_electronics)
                        rootView.findViewById<TextView>(R.id.tv_name_2).text = getString(R.string.electronic)
                        rootView.findViewById<ImageView>(R.id.img_video_3).setImageResource(R.drawable.music_international)
                        rootView.findViewById<TextView>(R.id.tv_name_3).text = getString(R.string.international)
                        rootView.findViewById<ConstraintLayout>(R.id.layout_1).setOnClickListener {
                            drawerMenu.navigateToListMusic("Latin")
                        }
                        rootView.findViewById<ConstraintLayout>(R.id.layout_2).setOnClickListener {
                            drawerMenu.navigateToListMusic("Electronic")
                        }
                        rootView.findViewById<ConstraintLayout>(R.id.layout_3).setOnClickListener {
                            drawerMenu.navigateToListMusic("World")
                        }
                    }

                    "Latin" -> {
                        rootView.findViewById<ImageView>(R.id.img_music).setImageResource(R.drawable.misic_latin)
                        rootView.findViewById<ImageView>(R.id.img_video_1).setImageResource(R.drawable.music_electronics)
                        rootView.findViewById<TextView>(R.id.tv_name_1).text = getString(R.string.electronic)
                        rootView.findViewById<ImageView>(R.id.img_video_2).setImageResource(R.drawable.music_pop)
                        rootView.findViewById<TextView>(R.id.tv_name_2).text = getString(R.string.pop)
                        rootView.findViewById<ImageView>(R.id.img_video_3).setImageResource(R.drawable.music_international)
                        rootView.findViewById<TextView>(R.id.tv_name_3).text = getString(R.string.international)
                        rootView.findViewById<ConstraintLayout>(R.id.layout_1).setOnClickListener {
                            drawerMenu.navigateToListMusic("Electronic")
                        }
                        rootView.findViewById<ConstraintLayout>(R.id.layout_2).setOnClickListener {
                            drawerMenu.navigateToListMusic("Pop")
                        }
                        rootView.findViewById<ConstraintLayout>(R.id.layout_3).setOnClickListener {
                            drawerMenu.navigateToListMusic("World")
                        }
                    }

                    "World" -> {
                        rootView.findViewById<ImageView>(R.id.img_music).setImageResource(R.drawable.music_international)
                        rootView.findViewById<ImageView>(R.id.img_video_1).setImageResource(R.drawable.misic_latin)
                        rootView.findViewById<TextView>(R.id.tv_name_1).text = getString(R.string.latin)
                        rootView.findViewById<ImageView>(R.id.img_video_2).setImageResource(R.drawable.music_electronics)
                        rootView.findViewById<TextView>(R.id.tv_name_2).text = getString(R.string.electronic)
                        rootView.findViewById<ImageView>(R.id.img_video_3).setImageResource(R.drawable.music_pop)
                        rootView.findViewById<TextView>(R.id.tv_name_3).text = getString(R.string.pop)
                        rootView.findViewById<ConstraintLayout>(R.id.layout_1).setOnClickListener {
                            drawerMenu.navigateToListMusic("Latin")
                        }
                        rootView.findViewById<ConstraintLayout>(R.id.layout_2).setOnClickListener {
                            drawerMenu.navigateToListMusic("Electronic")
                        }
                        rootView.findViewById<ConstraintLayout>(R.id.layout_3).setOnClickListener {
                            drawerMenu.navigateToListMusic("Pop")
                        }
                    }
                }
            }
        }

        // list is a field of the fragment and survives onDestroyView. When this same instance
        // creates its view again, the held songs are rebound rather than fetched again.
        if(this.list == null) {
            if (category != null) {
                val cat = Category()
                cat.cat_id = category

                // The result arrives later, through onDataResponse or onFailedResponse on this
                // fragment.
                RestMusic().getMusicByCat(context, cat, this)
            }
        }else{
            this.setListSong(this.list!!, rootView)
        }

        return rootView
    }

    private var category: String? = null
    internal var list: ArrayList<Song>? = null
    internal var adapter: ListMusicAdapter? = null

    /**
     * The adapter is built on the same list object that is stored here. Because of that, the
     * active flags changed by activeCell are what the adapter shows. rootView is null when a reply
     * arrives after the view is gone. Then only the list and adapter are kept, and the next
     * onCreateView binds them.
     */
    private fun setListSong(list: ArrayList<Song>, rootView: View?){
        this.list = list
        this.adapter = ListMusicAdapter(context, this.list!!, this)

        rootView?.findViewById<RecyclerView>(R.id.rv_list_music)?.adapter = this.adapter
        // A span count of 1 gives a single column of rows.
        rootView?.findViewById<RecyclerView>(R.id.rv_list_music)?.layoutManager = GridLayoutManager(context, 1)

        this.adapter?.setOnClickListener(View.OnClickListener { })
    }

    /**
     * This runs whenever the view is left, including when another genre's list opens. It stops the
     * songs of the adapter bound to this view, and if no list was ever bound, adapter is null and
     * nothing is called.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // This runs whenever the screen is left, also for another genre's list, and stops the
        // songs of the adapter bound to this view. adapter is null if no list was ever bound, and
        // then nothing is called.
        this.adapter?.destroyedMusic()
    }

    interface OnListMusicListener

    /**
     * The drawer navigation changed in onCreateView is restored first, and only then is the back
     * action passed on.
     */
    override fun onBackClick() {
        drawerMenu.restoreNavigation()
        drawerMenu.onBackClick()
    }

    override fun onDataResponse(response: Any?, tag: Constants.RepositoriesTags?) {
        // Only GET_MUSIC_BY_CAT is handled, and replies with any other tag are dropped.
        when(tag){
            Constants.RepositoriesTags.GET_MUSIC_BY_CAT ->{
                // Views may only be changed on the UI thread, so the binding is posted there. The
                // response must be a ListSong, or the cast throws.
                drawerMenu.runOnUiThread {
                    this.setListSong((response as ListSong).songs, view)
                }
            }
            else -> {}
        }
    }

    override fun onFailedResponse(response: Response?, tag: Constants.RepositoriesTags?) {
        // The response must be non-null here. Its error is passed with the tag to onFailed.
        super.onFailed(response!!.error, tag)
    }

    /**
     * Only the row at position becomes active and every other row becomes inactive, so at most one
     * song is active. For three songs and position 1, the flags become false, true, false, and a
     * position out of range leaves all of them false. list must already be set, which holds
     * whenever the adapter exists.
     */
    override fun activeCell(position: Int) {
        for(index in 0 until this.list!!.size){
            this.list!![index].active = index == position;
        }

        // Up to two rows change, the old active one and the new one, so every row is redrawn.
        this.adapter?.notifyDataSetChanged()
    }
}
