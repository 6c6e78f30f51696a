/*
 * Its getContext override doubles as the host check: it stores the activity as mListener when the
 * activity implements OnExerciseFavoritesListener and throws otherwise. onCreateView calls it
 * before the presenter is made, so a wrong host fails while the view is created.
 */
package com.ralsanex.qiclubnew.Presentation.ExerciseFavorites.Implementations

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ralsanex.qiclubnew.Presentation.Base.BaseActivity
import com.ralsanex.qiclubnew.Presentation.Base.BaseFragment
import com.ralsanex.qiclubnew.Presentation.ExerciseFavorites.Interfaces.IExerciseFavoritesView
import com.ralsanex.qiclubnew.R

/**
 * Sets up only the layout and presenter; the host activity must implement
 * OnExerciseFavoritesListener.
 */
class ExerciseFavoritesFragment : BaseFragment(), IExerciseFavoritesView {
    internal var activity: BaseActivity? = null
    private var mListener: OnExerciseFavoritesListener? = null

    /**
     * Returns the activity rather than the fragment's own Context, so any caller of getContext,
     * such as a presenter asking its view, runs the check. Before attach, getActivity() is null,
     * and the !! turns that into a NullPointerException.
     */
    override fun getContext(): Context? {
        val activity = getActivity()
        if (activity is OnExerciseFavoritesListener) {
            mListener = activity
            return activity
        } else throw RuntimeException(activity!!.toString() +
                " must implement OnExerciseFavoritesListener")
    }

    interface OnExerciseFavoritesListener {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v = inflater.inflate(R.layout.fragment_exercisefavorites, container, false)
        getContext()
        // The host must also be a BaseActivity; any other non-null activity makes this cast throw
        // ClassCastException.
        activity = getActivity() as BaseActivity?
        setPresenter(ExerciseFavoritesPresenter(this))
        return v
    }

}
