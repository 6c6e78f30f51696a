/*
 * Shows four music genre tiles and opens the music list for the tapped genre through drawerMenu.
 * The fragment is the click listener for each tile. onClick maps the clicked view back to a genre
 * label by comparing it with the tiles in the fragment's own view. Failed repository responses are
 * passed on to the base onFailed handler.
 */
package com.ralsanex.qiclubnew.Presentation.Music.Implementations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout

import com.ralsanex.qiclubnew.Models.Response
import com.ralsanex.qiclubnew.Presentation.Base.BaseFragment
import com.ralsanex.qiclubnew.Presentation.Music.Interfaces.IMusicView
import com.ralsanex.qiclubnew.R
import com.ralsanex.qiclubnew.Repositories.Connection.IResponse
import com.ralsanex.qiclubnew.Utils.Constants

class MusicFragment : BaseFragment(), IMusicView, IResponse {

    private var mListener: OnMusicListener? = null

    interface OnMusicListener {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_music, container, false)

        v.findViewById<ConstraintLayout>(R.id.layout_electronic).setOnClickListener(this)
        v.findViewById<ConstraintLayout>(R.id.layout_latin).setOnClickListener(this)
        v.findViewById<ConstraintLayout>(R.id.layout_pop).setOnClickListener(this)
        v.findViewById<ConstraintLayout>(R.id.layout_international).setOnClickListener(this)

        return v
    }

    override fun onClick(v: View?) {
            drawerMenu.navigateToListMusic(
                when(v){
                    view!!.findViewById<ConstraintLayout>(R.id.layout_latin) -> "Latin"
                    view!!.findViewById<ConstraintLayout>(R.id.layout_pop) -> "Pop"
                    view!!.findViewById<ConstraintLayout>(R.id.layout_electronic) -> "Electronic"
                    view!!.findViewById<ConstraintLayout>(R.id.layout_international) -> "World"
                    else -> "Pop"
                }
            )
    }

    override fun onFailedResponse(response: Response?, tag: Constants.RepositoriesTags?) {
        // The response must be non-null; only its error and the tag are forwarded.
        super.onFailed(response!!.error, tag)
    }
}
