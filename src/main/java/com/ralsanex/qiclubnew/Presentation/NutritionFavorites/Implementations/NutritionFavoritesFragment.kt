/*
 * Inflates the fragment_nutritionfavorites layout as the view of a BaseFragment that also
 * implements INutritionFavoritesView. There is no other behaviour: no data loading and no event
 * handling.
 */
package com.ralsanex.qiclubnew.Presentation.NutritionFavorites.Implementations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ralsanex.qiclubnew.Presentation.Base.BaseActivity
import com.ralsanex.qiclubnew.Presentation.Base.BaseFragment
import com.ralsanex.qiclubnew.Presentation.NutritionFavorites.Interfaces.INutritionFavoritesView
import com.ralsanex.qiclubnew.R

class NutritionFavoritesFragment : BaseFragment(),
        INutritionFavoritesView {

    /**
     * Nullable and never assigned in this class, so every use must allow for null.
     */
    internal var activity: BaseActivity? = null
    private var mListener: OnNutritionFavoritesListener? = null

    /**
     * With attachToRoot false, the inflated root is returned unattached and the fragment manager
     * places it into container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_nutritionfavorites, container, false)
    }

    /**
     * Declares nothing, so implementing it requires no methods.
     */
    interface OnNutritionFavoritesListener {

    }
}
