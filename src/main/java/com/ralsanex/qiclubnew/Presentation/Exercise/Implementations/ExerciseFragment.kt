/*
 * Builds a tabbed screen in which a ViewPager pages through five child fragments, with a TabLayout
 * whose titles are set by index. onCreateView fills the shared list once, wraps it in a
 * FragmentPagerAdapter on the child fragment manager and binds the tabs to the pager.
 * onDialogOkClick later reads the pager's current index to pass a dialog result to the visible
 * page. The tab titles must follow the same order as the list.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.Implementations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ralsanex.qiclubnew.R
import com.ralsanex.qiclubnew.Presentation.Base.BaseActivity
import com.ralsanex.qiclubnew.Presentation.Base.BaseFragment
import com.ralsanex.qiclubnew.Presentation.Exercise.Bookshop.Implementations.BookshopFragment
import com.ralsanex.qiclubnew.Presentation.Exercise.Class.Implementations.ChallengeFragment
import com.ralsanex.qiclubnew.Presentation.Exercise.Class.Implementations.ClassFragment
import com.ralsanex.qiclubnew.Presentation.Exercise.Interfaces.IExerciseView
import com.ralsanex.qiclubnew.Presentation.Exercise.Plains.Implementations.PlainsFragment
import com.ralsanex.qiclubnew.Presentation.Exercise.SurpriseClass.SurpriseClassFragment
import com.google.android.material.tabs.TabLayout

import java.util.ArrayList

class ExerciseFragment : BaseFragment(), IExerciseView {
    

    interface OnExerciseListener{

    }


    internal var activity : BaseActivity? = null
    internal var adapter: FragmentPagerAdapter? = null
    /**
     * Holds the pages in tab order and outlives the view, so a recreated view reuses the same
     * child instances.
     */
    internal var list : ArrayList<Fragment> = ArrayList()




    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view : View = inflater.inflate(R.layout.fragment_exercise, container, false)
        // Filled only while empty, so a second onCreateView does not append another five pages.
        if (list.size == 0){
            list.add(ClassFragment())
            list.add(ChallengeFragment())
            list.add(SurpriseClassFragment())
            list.add(PlainsFragment())
            list.add(BookshopFragment())
        }
        // The child fragment manager nests the pages under this fragment, and getItem returns the
        // stored instance rather than creating a new one.
        adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return list[position]
            }
            override fun getCount(): Int {
                return list.size
            }
        }
        view.findViewById<ViewPager>(R.id.pager_login).adapter = adapter
        view.findViewById<TabLayout>(R.id.tab_login).setTabTextColors(resources.getColor(R.color.gray_text),resources.getColor(R.color.purple))
        view.findViewById<TabLayout>(R.id.tab_login).setupWithViewPager(view.findViewById(R.id.pager_login))
        // Tabs exist only after setupWithViewPager; labels 0 to 4 match the list order above, so
        // tab 2 is SurpriseClassFragment.
        view.findViewById<TabLayout>(R.id.tab_login).getTabAt(0)!!.text=getString(R.string.classs)
        view.findViewById<TabLayout>(R.id.tab_login).getTabAt(1)!!.text=getString(R.string.challenge)
        view.findViewById<TabLayout>(R.id.tab_login).getTabAt(2)!!.text=getString(R.string.surprise_class)
        view.findViewById<TabLayout>(R.id.tab_login).getTabAt(3)!!.text=getString(R.string.plains)
        view.findViewById<TabLayout>(R.id.tab_login).getTabAt(4)!!.text=getString(R.string.libraries)

        return view
    }

    /**
     * Forwards to the page at the pager's current index, so currentItem 3 sends the tag to
     * PlainsFragment; this needs the view to exist and the page to be a BaseFragment.
     */
    override fun onDialogOkClick(dialogTag: String) {
        (list[view!!.findViewById<ViewPager>(R.id.pager_login).currentItem] as BaseFragment).onDialogOkClick(dialogTag)
    }
}
