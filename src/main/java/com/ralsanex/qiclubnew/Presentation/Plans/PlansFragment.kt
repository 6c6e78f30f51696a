/*
 * Hosts three ActivePlanFragment pages, Active, Completed and Search, in a ViewPager with a
 * TabLayout, each page built with its Filter as the "filter" argument. onCreateView inflates the
 * layout and calls setPager, which attaches the pager adapter, gives every page a reference back
 * to this fragment and sets the tab colours and titles. Rows inside the pages call reloadData with
 * a page index, and dialog confirmations go to whichever page is showing.
 */
package com.ralsanex.qiclubnew.Presentation.Plans

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.ralsanex.qiclubnew.Presentation.Base.BaseFragment
import com.ralsanex.qiclubnew.Presentation.Plans.Filter.ACTIVE
import com.ralsanex.qiclubnew.Presentation.Plans.Filter.COMPLETE
import com.ralsanex.qiclubnew.Presentation.Plans.Filter.SEARCH
import com.ralsanex.qiclubnew.R
import kotlinx.android.synthetic.main.fragment_plans.view.*
import org.jetbrains.anko.support.v4.withArguments

class PlansFragment : BaseFragment() {

    /**
     * Lazy, so childFragmentManager is touched only once the fragment is attached; getItem hands
     * the pager the same instances kept in list.
     */
    private val adapter by lazy {
        object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return list[position]
            }

            override fun getCount(): Int {
                return list.size
            }
        }
    }

    /**
     * Fixed indices: 0 = ACTIVE, 1 = COMPLETE, 2 = SEARCH. A recreated fragment keeps the pages its
     * child fragment manager restored, which the pager finds by its own tags and shows again.
     */
    internal val list: ArrayList<ActivePlanFragment> by lazy {
        arrayListOf(
                restored(0) ?: ActivePlanFragment().withArguments("filter" to ACTIVE),
                restored(1) ?: ActivePlanFragment().withArguments("filter" to COMPLETE),
                restored(2) ?: ActivePlanFragment().withArguments("filter" to SEARCH)
        )
    }

    /**
     * FragmentPagerAdapter tags each page as "android:switcher:<pager id>:<item id>", and the item
     * id defaults to the position, so this finds a page restored after recreation.
     */
    private fun restored(position: Int) =
        childFragmentManager.findFragmentByTag("android:switcher:${R.id.pager_login}:$position") as? ActivePlanFragment

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_plans, container, false)
        setPager(rootView)
        return rootView

    }

    /**
     * Index 0 reloads Active, 1 Completed and 2 Search; any other value throws
     * IndexOutOfBoundsException.
     */
    fun reloadData(tag: Int) {
        (list[tag]).reloadData()
    }

    private fun setPager(rootView: View) {
        rootView.pager_login.adapter = adapter
        // This has to run before any row is tapped, since the rows call back through each page's
        // plansFragment.
        list.forEach {
            it.plansFragment = this
        }
        rootView.tab_login.setTabTextColors(resources.getColor(R.color.gray_text), resources.getColor(R.color.purple))
        // setupWithViewPager builds one tab per adapter page, so the titles can be set only after
        // this call.
        rootView.tab_login.setupWithViewPager(rootView.pager_login)
        rootView.tab_login.getTabAt(0)?.text = getString(R.string.active)
        rootView.tab_login.getTabAt(1)?.text = getString(R.string.completed)
        rootView.tab_login.getTabAt(2)?.text = getString(R.string.search_plain)
    }

    override fun onDialogOkClick(dialogTag: String) {
        // Needs the view to exist, and forwards the confirmation to the page currently on screen.
        list[view!!.pager_login.currentItem].onDialogOkClick(dialogTag)
    }
}
