/*
 * Lists favorite classes and, on a tap, requests the full class and navigates to it. setAdapters
 * stores a list and fills the RecyclerView with one ItemFavorite per entry, each holding this
 * fragment as its ClickDelegate, so click gets a position into that stored list. onResume redraws
 * from the stored list, which starts empty, and a failed request is ignored.
 */
package com.ralsanex.qiclubnew.Presentation.AllFavorites.Implementations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralsanex.qiclubnew.Models.CustomClass
import com.ralsanex.qiclubnew.Models.SimpleClass
import com.ralsanex.qiclubnew.Presentation.Base.BaseFragment
import com.ralsanex.qiclubnew.Presentation.Favorites.ItemFavorite
import com.ralsanex.qiclubnew.R
import com.ralsanex.qiclubnew.Repositories.NewConnection.ResultService
import com.ralsanex.qiclubnew.Utils.ClickDelegate
import com.ralsanex.qiclubnew.Utils.Constants
import com.ralsanex.qiclubnew.Utils.getClassModel
import com.ralsanex.qiclubnew.Utils.getResponse
import com.ralsanex.qiclubnew.Utils.requestService
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder

class AllFavoritesFragment : BaseFragment(), ClickDelegate {

    /**
     * Positions passed to click index this list, so it must match what the adapter currently
     * shows.
     */
    var listClass = ArrayList<SimpleClass>()
    /** Overrides */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_allfavorites, container, false)
    }

    /** Overrides */
    override fun onResume() {
        super.onResume()
        // Runs once the view exists, which requireView in setAdapters needs, and redraws whatever
        // list was last stored.
        setAdapters(listClass)
    }

    override fun click(position: Int) {

        // With an empty list there is nothing to index, so the tap is dropped.
        if (listClass.size == 0)
            return
        val sc = listClass[position]

        var type = sc.type

        // Music and qinection items are not opened through the class request
        if (type == "music" || type == "qinection")
            return

        // The request carries only the id and type copied from the tapped item.
        val cc = CustomClass()
        cc.workout_id = sc.id
        cc.workout_type = sc.type

        requestService(cc, Constants.RepositoriesTags.GET_CLASS_BY_ID, false, 0,
            object: ResultService {
                override fun onFailedResponse(result: Any?, tag: Constants.RepositoriesTags) {
                }
                override fun onDataReturn(result: Any?, tag: Constants.RepositoriesTags) {
                    // Navigation happens only if the result, response and class model are all
                    // non-null, and only while this list is still added: a list left before the
                    // answer has no activity to navigate in.
                    val response = if (result != null) result.getResponse() else null
                    // The class model is parsed only when the response has a non-null result
                    // field.
                    val classModel = if (response?.result != null) response.result!!.getClassModel() else null
                    val customClass = classModel?.classModel
                    if (customClass != null && isAdded)
                    drawerMenu.navigateToPrototype(false, true, false, false, customClass)
                }
            }
        )
    }

    /**
     * Each call builds a fresh adapter and replaces the old one, so items never accumulate across
     * calls. The list is kept by reference, not copied, so later changes made by the caller also
     * change what click indexes.
     */
    fun setAdapters(list: ArrayList<SimpleClass>) {

        listClass = list

        val groupAdapter = GroupAdapter<GroupieViewHolder>()

        requireView().findViewById<RecyclerView>(R.id.rv_class_favorites).layoutManager = LinearLayoutManager(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.rv_class_favorites).adapter = groupAdapter

        for (simpleClass in listClass) {
            groupAdapter.add(ItemFavorite(simpleClass, this))
        }
    }
}
