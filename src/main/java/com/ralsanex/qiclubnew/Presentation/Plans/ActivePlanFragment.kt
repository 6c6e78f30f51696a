/*
 * Lists exercise, nutrition and meditation plans in one Groupie adapter, filtered by the Filter
 * passed in the arguments and by a category spinner. Each category is fetched through
 * requestService and cached in its own list. onResume, showCached and the spinner listener rebuild
 * the adapter from those caches. setFilter is the only method that adds rows, so it decides both
 * which category shows and which plans pass.
 */
package com.ralsanex.qiclubnew.Presentation.Plans

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Spinner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralsanex.qiclubnew.Models.Plan
import com.ralsanex.qiclubnew.Presentation.Base.BaseFragment
import com.ralsanex.qiclubnew.Presentation.Exercise.Footer.Implementations.clearList
import com.ralsanex.qiclubnew.Presentation.Register.Implementations.MySpinnerAdapter
import com.ralsanex.qiclubnew.R
import com.ralsanex.qiclubnew.Repositories.NewConnection.ResultService
import com.ralsanex.qiclubnew.Utils.Constants
import com.ralsanex.qiclubnew.Utils.getClassModel
import com.ralsanex.qiclubnew.Utils.requestService
import com.ralsanex.qiclubnew.Utils.stringR
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

class ActivePlanFragment : BaseFragment() {

    /**
     * Read from the "filter" argument in onCreateView. setFilter dereferences it with !! for each
     * plan, so a non-empty list throws if the argument was missing.
     */
    private var filter: Filter? = null

    /**
     * Passed with !! to every row that setFilter builds, so it must be set before any plan passes
     * the filter.
     */
    var plansFragment: PlansFragment? = null

    /**
     * Null means the category has not been fetched yet, and onResume uses that to decide whether
     * to request it.
     */
    private var plansExcercise: ArrayList<Plan>? = null
    private var plansNutrition: ArrayList<Plan>? = null
    private var plansMeditation: ArrayList<Plan>? = null

    /**
     * The order fixes the spinner positions: 0 all, 1 exercise, 2 nutrition, 3 meditation. Each
     * category's position equals tag + 1 in setFilter.
     */
    private val items by lazy { arrayListOf(stringR(R.string.alls), stringR(R.string.exercise), stringR(R.string.nutrition), stringR(R.string.meditation)) }

    /**
     * Lazy because requireContext throws until the fragment is attached. It is first touched in
     * setAdapters.
     */
    private val adapterSpinner by lazy { MySpinnerAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, items) }

    /**
     * Created with the fragment rather than its view, so rows persist across a view rebuild until
     * something clears them.
     */
    private val adapter = GroupAdapter<ViewHolder>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_active_plan, container, false)

        filter = arguments?.getSerializable("filter") as Filter?

        setAdapters(v)

        return v
    }

    private fun setAdapters(v: View) {
        v.findViewById<Spinner>(R.id.sp_category).adapter = adapterSpinner
        v.findViewById<RecyclerView>(R.id.rv_class).layoutManager = LinearLayoutManager(context)
        v.findViewById<RecyclerView>(R.id.rv_class).adapter = adapter

        v.findViewById<Spinner>(R.id.sp_category).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(p0: AdapterView<*>?) {
            }

            // Each branch clears first because setFilter only appends. setFilter also reads the
            // spinner's position, which by now equals position, so the branch and its check agree.
            override fun onItemSelected(p0: AdapterView<*>?, view: View?, position: Int, p3: Long) {
                when (position) {
                    0 -> {
                        adapter.clearList()

                        plansExcercise?.let { setFilter(it, 0) }
                        plansNutrition?.let { setFilter(it, 1) }
                        plansMeditation?.let { setFilter(it, 2) }

                    }
                    1 -> {
                        adapter.clearList()

                        plansExcercise?.let { setFilter(it, 0) }
                    }
                    2 -> {
                        adapter.clearList()

                        plansNutrition?.let { setFilter(it, 1) }
                    }
                    3 -> {
                        adapter.clearList()

                        plansMeditation?.let { setFilter(it, 2) }
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Clearing before re-adding from the caches keeps rows from doubling on every resume.
        adapter.clearList()

        // A cached category is shown at once and not refetched; only a null cache triggers a
        // request, so fresh data needs reloadData.
        plansExcercise?.let {
            setFilter(it, 0)
        } ?: callListEx()

        plansNutrition?.let {
            setFilter(it, 1)
        } ?: callNut()

        plansMeditation?.let {
            setFilter(it, 2)
        } ?: callMet()

    }

    /**
     * This refetches all three categories even when they are cached. A cached list is replaced
     * only when a response carries plans; until then, and after a failure, its rows stay shown.
     */
    fun reloadData() {
        callListEx()
        callNut()
        callMet()
    }

    /**
     * The GET_PLAINS_MUSIC_T answer fills plansMeditation, which shows under tag 2 and spinner
     * position 3.
     */
    private fun callMet() {
        requestService(
                tag = Constants.RepositoriesTags.GET_PLAINS_MUSIC_T,
                isProgress = false,
                resultService = object : ResultService {

                    override fun onDataReturn(result: Any?, tag: Constants.RepositoriesTags) {
                        // An answer without plans, like a failure, leaves the cache and the shown
                        // rows as they were.
                        val plans = result?.getClassModel()?.plans
                        plans?.let {
                            plansMeditation = plans
                            showCached()
                        }
                    }

                    override fun onFailedResponse(result: Any?, tag: Constants.RepositoriesTags) {
                    }
                })
    }

    private fun callNut() {
        requestService(
                tag = Constants.RepositoriesTags.GET_PLAINS_RECIPE,
                isProgress = false,
                resultService = object : ResultService {

                    override fun onDataReturn(result: Any?, tag: Constants.RepositoriesTags) {
                        val plans = result?.getClassModel()?.plans
                        plans?.let {
                            plansNutrition = plans
                            showCached()
                        }
                    }

                    override fun onFailedResponse(result: Any?, tag: Constants.RepositoriesTags) {
                    }
                })
    }

    private fun callListEx() {
        requestService(
                tag = Constants.RepositoriesTags.GET_PLAINS_EXERCISE,
                isProgress = false,
                resultService = object : ResultService {

                    override fun onDataReturn(result: Any?, tag: Constants.RepositoriesTags) {
                        val plans = result?.getClassModel()?.plans
                        plans?.let {
                            plansExcercise = plans
                            showCached()
                        }
                    }

                    override fun onFailedResponse(result: Any?, tag: Constants.RepositoriesTags) {
                    }
                })
    }

    /**
     * Shows the rows of every cached category in place of those the list showed, so an answer
     * that comes after another for the same category adds no rows twice.
     */
    private fun showCached() {
        adapter.clearList()
        plansExcercise?.let { setFilter(it, 0) }
        plansNutrition?.let { setFilter(it, 1) }
        plansMeditation?.let { setFilter(it, 2) }
    }

    /**
     * This appends to the adapter and never clears it. The tag picks the row type: 0 exercise, 1
     * nutrition, 2 music. Any other tag adds nothing, and neither does a category other than the
     * one the spinner shows (position 0 shows all, position tag + 1 that category alone).
     */
    fun setFilter(list: ArrayList<Plan>, tag: Int) {
        // Falls back to 0 (all categories) when the view does not exist yet or is already gone.
        val chosen = view?.findViewById<Spinner>(R.id.sp_category)?.selectedItemPosition ?: 0
        // For example, with nutrition chosen (position 2), tag 1 passes, while tags 0 and 2 return
        // here.
        if (chosen != 0 && chosen != tag + 1) return
        val planFiltered = arrayListOf<Plan>()

        list.forEach { plan ->
            when (filter!!) {
                Filter.ACTIVE -> {
                    // A perc_complete of "40%" becomes 40 once the sign is removed. A null value
                    // yields null, which is not 100, so an active plan with no percentage still
                    // counts as active. An active plan at "100%" appears under COMPLETE only.
                    if (plan.plan_active == true && plan.perc_complete?.replace("%", "")?.toInt() != 100)
                        planFiltered.add(plan)
                }
                Filter.COMPLETE -> {
                    // plan_active is ignored here, so a finished plan shows whether or not it is
                    // active.
                    if (plan.perc_complete?.replace("%", "")?.toInt() == 100)
                        planFiltered.add(plan)
                }
                Filter.SEARCH -> {
                    // A null plan_active counts as not active, so such plans appear under SEARCH.
                    if (plan.plan_active != true)
                        planFiltered.add(plan)
                }
            }
        }

        planFiltered.forEach { plan ->
            when (tag) {
                0 -> {
                    adapter.add(PlanExItem(plan, filter!!, drawerMenu, adapter, plansFragment!!))
                }
                1 -> {
                    adapter.add(PlanNutItem(plan, filter!!, drawerMenu, adapter, plansFragment!!))
                }
                2 -> {
                    adapter.add(PlanMusicItem(plan, filter!!, drawerMenu, adapter, plansFragment!!))
                }
            }
        }
    }
}
