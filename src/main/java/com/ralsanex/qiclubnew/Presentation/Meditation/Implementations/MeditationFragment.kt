/*
 * Hosts a tab strip over a view pager with two pages: directed meditations first and plans second.
 * The page fragments live in a list that survives view re-creation. An anonymous
 * FragmentPagerAdapter indexes that list through the child fragment manager. Tab titles are
 * written only after the tabs are linked to the pager.
 */
package com.ralsanex.qiclubnew.Presentation.Meditation.Implementations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import com.ralsanex.qiclubnew.Presentation.Base.BaseActivity
import com.ralsanex.qiclubnew.Presentation.Base.BaseFragment
import com.ralsanex.qiclubnew.Presentation.Meditation.DirectedMeditation.Implementations.DirectedMeditationFragment
import com.ralsanex.qiclubnew.Presentation.Meditation.Interfaces.IMeditationView
import com.ralsanex.qiclubnew.Presentation.Meditation.PlansMeditation.Implementations.PlansMeditationFragment
import com.ralsanex.qiclubnew.R

import kotlinx.android.synthetic.main.fragment_exercise.view.*

import java.util.ArrayList

class MeditationFragment : BaseFragment(), IMeditationView {

    internal var activity: BaseActivity? = null
    internal var adapter: FragmentPagerAdapter? = null
    internal var list = ArrayList<Fragment>()

    interface OnMeditationListener {

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_exercise, container, false)
        // This is a nullable cast, so having no host gives null, but a host that is not a
        // BaseActivity throws.
        activity = getActivity() as BaseActivity?
        setPresenter(MeditationPresenter(this))
        // The list is filled only once, so a second onCreateView on the same instance reuses the
        // two fragments instead of appending duplicates.
        if (list.size == 0) {
            list.add(DirectedMeditationFragment())
            list.add(PlansMeditationFragment())
        }
        adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return list[position]
            }

            override fun getCount(): Int {
                return list.size
            }
        }
        view.pager_login!!.adapter = adapter
        view.tab_login!!.setTabTextColors(resources.getColor(R.color.gray_text), resources.getColor(R.color.purple))
        // setupWithViewPager rebuilds the tabs from the adapter, whose getPageTitle is not
        // overridden, so the titles are set afterwards. The !! calls rely on the list holding both
        // pages.
        view.tab_login!!.setupWithViewPager(view.pager_login)
        view.tab_login!!.getTabAt(0)!!.text = getString(R.string.directed_meditation)
        view.tab_login!!.getTabAt(1)!!.text = getString(R.string.plains)
        return view
    }
}
