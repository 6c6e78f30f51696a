/*
 * Shows favorites in a tabbed pager of five list pages, of which only the first is titled and
 * filled. When no favorites are held, creating the view asks the repository for them. onDataReturn
 * then parses the reply into allList and passes it to the first page.
 */
package com.ralsanex.qiclubnew.Presentation.Favorites

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ralsanex.qiclubnew.Models.ModelFavorite
import com.ralsanex.qiclubnew.Models.ModelResponse
import com.ralsanex.qiclubnew.Models.SimpleClass
import com.ralsanex.qiclubnew.Presentation.AllFavorites.Implementations.AllFavoritesFragment
import com.ralsanex.qiclubnew.Presentation.Base.BaseFragment
import com.ralsanex.qiclubnew.R
import com.ralsanex.qiclubnew.Utils.Constants
import com.ralsanex.qiclubnew.Utils.getObject
import com.google.android.material.tabs.TabLayout

import ralsanex.qiclub.Repositories.NewConnection.requestService

class FavoritesFragment : BaseFragment() {
    /**
     * Created once per fragment instance, so adapters built on later view creations return the
     * same page objects.
     */
    private val fragments : List<AllFavoritesFragment> by lazy {
        listOf(
            AllFavoritesFragment(),
            AllFavoritesFragment(),
            AllFavoritesFragment(),
            AllFavoritesFragment(),
            AllFavoritesFragment()
           )
    }
    internal var adapter: FragmentPagerAdapter? = null
    var allList = ArrayList<SimpleClass>()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_exercise, container, false) // Defines the xml file for the fragment
        adapter = object : FragmentPagerAdapter(childFragmentManager){
            override fun getItem(position: Int): Fragment {
                // Only page 0 gets data: the allList reference that is current when the pager
                // first asks for that page.
                if (position == 0){
                    fragments[position].listClass = allList
                }
                return fragments[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }
        }
        view.findViewById<ViewPager>(R.id.pager_login).adapter = adapter
        view.findViewById<TabLayout>(R.id.tab_login).setTabTextColors(resources.getColor(R.color.gray_text),resources.getColor(R.color.purple))
        view.findViewById<TabLayout>(R.id.tab_login).setupWithViewPager(view.findViewById(R.id.pager_login))
        view.findViewById<TabLayout>(R.id.tab_login).getTabAt(0)!!.text = getString(R.string.all)
        // Skips the request once a list is held; an empty reply keeps the list empty, so the next
        // view creation asks again.
        if (allList.size==0) requireActivity().requestService("", Constants.RepositoriesTags.GET_FAVORITES)
        return view
    }
    override fun onDataReturn(result: Any?, tag: Constants.RepositoriesTags) {
        when(tag){
            Constants.RepositoriesTags.GET_FAVORITES -> {
                // If the reply or its result cannot be read as the expected model, or favorites is
                // null, the method returns and the old list stays.
                allList = ((result?.getObject(ModelResponse::class.java) as? ModelResponse)?.result?.getObject(ModelFavorite::class.java) as? ModelFavorite)?.favorites?:return
                // allList is a new list at this point, so page 0 is given it directly instead of
                // relying on the reference set in getItem.
                fragments[0].setAdapters(allList)
            }
            else -> {}
        }
    }
}
