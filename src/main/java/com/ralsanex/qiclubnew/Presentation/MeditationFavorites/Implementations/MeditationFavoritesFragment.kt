/*
 * Sets up the meditation favorites screen. onCreateView inflates its layout, checks the host
 * through getContext, keeps the host as activity and attaches a MeditationFavoritesPresenter,
 * wiring no views.
 */
package com.ralsanex.qiclubnew.Presentation.MeditationFavorites.Implementations

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralsanex.qiclubnew.Presentation.Base.BaseActivity
import com.ralsanex.qiclubnew.Presentation.Base.BaseFragment
import com.ralsanex.qiclubnew.Presentation.MeditationFavorites.Interfaces.IMeditationFavoritesView
import com.ralsanex.qiclubnew.R

class MeditationFavoritesFragment : BaseFragment(), IMeditationFavoritesView {
    internal var activity: BaseActivity? = null
    private var mListener: OnMeditationFavoritesListener? = null

    // The host activity must implement the listener; it is kept as mListener
    // Detached from its activity, there is no context: null, as getContext promises.
    override fun getContext(): Context? {
        val activity = getActivity()
        if (activity is OnMeditationFavoritesListener) {
            mListener = activity
            return activity
        } else if (activity == null) return null
        else throw RuntimeException(activity.toString() +
                " must implement OnMeditationFavoritesListener")
    }

    interface OnMeditationFavoritesListener {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_meditationfavorites, container, false)
        // Called only for its side effect: it stores mListener, returns null when detached, and
        // throws if the host lacks the listener, all before the presenter is created.
        getContext()
        // A null activity passes this nullable cast, while a host that is not a BaseActivity
        // throws ClassCastException.
        activity = getActivity() as BaseActivity?
        setPresenter(MeditationFavoritesPresenter(this))
        return v
    }

}
