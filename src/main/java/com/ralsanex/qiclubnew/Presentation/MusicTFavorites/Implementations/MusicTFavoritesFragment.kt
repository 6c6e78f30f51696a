/*
 * Inflates the fragment_musictfavorites layout as the view of a BaseFragment that also implements
 * IMusicTFavoritesView. Nothing else happens here: the class loads no data and handles no events.
 */
package com.ralsanex.qiclubnew.Presentation.MusicTFavorites.Implementations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralsanex.qiclubnew.Presentation.Base.BaseActivity
import com.ralsanex.qiclubnew.Presentation.Base.BaseFragment
import com.ralsanex.qiclubnew.Presentation.MusicTFavorites.Interfaces.IMusicTFavoritesView
import com.ralsanex.qiclubnew.R

class MusicTFavoritesFragment : BaseFragment(),
        IMusicTFavoritesView {

    /**
     * Starts as null and nothing in this class assigns it, so any reader must handle null.
     */
    internal var activity: BaseActivity? = null
    private var mListener: OnMusicTFavoritesListener? = null

    /**
     * Passing false for attachToRoot returns the layout's root unattached, and the fragment
     * manager adds it to container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_musictfavorites, container, false)
    }

    /**
     * Has no members, so an implementer has nothing to override.
     */
    interface OnMusicTFavoritesListener {

    }
}
