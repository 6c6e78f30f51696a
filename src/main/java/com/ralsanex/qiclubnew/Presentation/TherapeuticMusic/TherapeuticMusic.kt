/*
 * Shows a pager with two tabs, the music fragment and the plans list. The adapter draws its pages
 * from one lazily built list, so each page object is made once per TherapeuticMusic and reused
 * whenever the view is recreated. Tab titles are set after setupWithViewPager, because that call
 * creates the tabs from the adapter.
 */
package com.ralsanex.qiclubnew.Presentation.TherapeuticMusic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter

import com.ralsanex.qiclubnew.Presentation.Base.BaseFragment
import com.ralsanex.qiclubnew.Presentation.TherapeuticMusic.MusicTherapeutic.Implementations.MusicTherapeuticFragment
import com.ralsanex.qiclubnew.R

import kotlinx.android.synthetic.main.fragment_exercise.view.*

class TherapeuticMusic:BaseFragment() {
    internal var adapter: FragmentPagerAdapter? =null

    // List order sets tab order: index 0 is the music page and index 1 is the plans page.
    internal val list: List<BaseFragment> by lazy {
        listOf(MusicTherapeuticFragment(),PlainsMusicT())
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view =inflater.inflate(R.layout.fragment_exercise,container,false)
        adapter = object : FragmentPagerAdapter(childFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return list[position]
            }

            override fun getCount(): Int {
                return list.size
            }
        }
        view.pager_login.adapter = adapter
        view.tab_login.setTabTextColors(resources.getColor(R.color.gray_text), resources.getColor(R.color.purple))
        view.tab_login.setupWithViewPager(view.pager_login)
        // Both tabs exist here because setupWithViewPager made one tab per page, which is two.
        view.tab_login.getTabAt(0)!!.text = getString(R.string.music_therapeutic)
        view.tab_login.getTabAt(1)!!.text = getString(R.string.plains)
        return view
    }
}
