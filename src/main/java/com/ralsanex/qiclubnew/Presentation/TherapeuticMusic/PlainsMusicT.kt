/*
 * Lists the therapeutic-music plans in a one-column grid and acts on a tapped plan according to
 * its state. The list arrives from RestTherapeuticMusic through onDataResponse, which passes it to
 * setPlains on the UI thread. A list already kept in plains is shown again without a fetch. A tap
 * on an active plan at "100%" offers to cancel it and then refetches the list. A tap on an
 * inactive plan offers to subscribe and then opens it, and any other active plan opens at once
 * through getPlanById, which reads the plan and track set by that tap.
 */
package com.ralsanex.qiclubnew.Presentation.TherapeuticMusic

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager

import com.ralsanex.qiclubnew.Models.ClassModel
import com.ralsanex.qiclubnew.Models.ModelPlanMusicT
import com.ralsanex.qiclubnew.Models.Plan
import com.ralsanex.qiclubnew.Models.Response
import com.ralsanex.qiclubnew.Models.Track
import com.ralsanex.qiclubnew.Presentation.Base.BaseFragment
import com.ralsanex.qiclubnew.Presentation.Exercise.Plains.Implementations.PlainsCellAdapter
import com.ralsanex.qiclubnew.Presentation.Meditation.PlansMeditation.Interfaces.IPlansMeditationView
import com.ralsanex.qiclubnew.R
import com.ralsanex.qiclubnew.Repositories.Connection.IResponse
import com.ralsanex.qiclubnew.Repositories.NewConnection.ResultService
import com.ralsanex.qiclubnew.Repositories.Production.RestTherapeuticMusic
import com.ralsanex.qiclubnew.Utils.Constants.RepositoriesTags
import com.ralsanex.qiclubnew.Utils.SimpleDelegate
import com.ralsanex.qiclubnew.Utils.getObject
import com.ralsanex.qiclubnew.Utils.showAlert
import com.ralsanex.qiclubnew.Utils.showAlertCancel

import ralsanex.qiclub.Repositories.NewConnection.requestService

import kotlinx.android.synthetic.main.fragment_plains_music_t.view.*

import java.util.ArrayList

class PlainsMusicT : BaseFragment(), IPlansMeditationView,IResponse {

    /**
     * Set in onCreateView and used to move the fetched list onto the UI thread.
     */
    internal var baseActivity: com.ralsanex.qiclubnew.Presentation.Base.BaseActivity? = null
    internal var adapter: PlainsCellAdapter? = null


    private var mListener: OnPlansMusicTListener? = null
    /**
     * Outlives the view, so a recreated page can redraw from it; null means the next onCreateView
     * fetches again.
     */
    internal var plains: ArrayList<Plan>? =null
    internal var plan:Plan?=null
    /**
     * position, plan and track describe the last tapped row and are read later by getPlanById.
     */
    internal var position=0
    internal var track: Track?=null

    // The hosting activity must implement OnPlansMusicTListener; it is checked on every context lookup
    // Detached from its activity, there is no context: null, as getContext promises.
    override fun getContext(): Context? {
        val hostActivity = activity
        if (hostActivity is OnPlansMusicTListener){
            mListener=hostActivity
        }else if (hostActivity != null){
            throw RuntimeException(hostActivity.toString() + " must implement OnPlansMusicTListener")
        }
        return hostActivity
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_plains_music_t, container, false)
        // Called only for its host check; the returned context is not used here.
        getContext()
        // Stays null when detached, but a host that is not a BaseActivity throws here.
        baseActivity= activity as com.ralsanex.qiclubnew.Presentation.Base.BaseActivity?
        if (plains==null) {
            // The answer comes back through onDataResponse tagged GET_PLAINS_MUSIC_T.
            RestTherapeuticMusic().getPlains(context, this)
        }else{
            // setPlains reads the fragment's view, which exists only once this method returns.
            view.post { setPlains(plains) }
        }

        return view

    }

    fun setPlains(plains: ArrayList<Plan>?){
        this.plains=plains
        // A page left before its answer has no view: the kept plans show when it is made again.
        if (view == null) return
        // Each call builds a new adapter and layout manager, so a refetched list fully replaces
        // the old rows.
        adapter = PlainsCellAdapter(context, plains, "meditation")
        view!!.rv_plains?.adapter=adapter
        view!!.rv_plains?.layoutManager= GridLayoutManager(context,1)
        adapter?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                // The row's adapter position indexes plains directly, so the adapter must keep the
                // list's order; the third row gives 2 and plains[2].
                position=view!!.rv_plains!!.getChildAdapterPosition(p0!!)
                plan=this@PlainsMusicT.plains!![position]
                track=Track()
                track?.plan_id = this@PlainsMusicT.plains!![position].id
                // plan_active must not be null or this throws. Active at "100%" offers cancel,
                // active at "40%" opens the plan directly, and inactive offers to subscribe; the
                // check compares the exact text "100%".
                if (plan?.plan_active!! && plan?.perc_complete == "100%") {
                    context?.showAlertCancel(object : SimpleDelegate {
                        override fun onClickOk() {
                            context?.requestService(track,
                                    RepositoriesTags.CANCEL_PLAN_MUSIC_T,
                                    false, resultService = object : ResultService {
                                override fun onDataReturn(result: Any?, tag: RepositoriesTags) {
                                    // The refetched list is redrawn by setPlains through
                                    // onDataResponse.
                                    RestTherapeuticMusic().getPlains(context, this@PlainsMusicT)

                                }

                                // A failed cancel leaves the current list on screen.
                                override fun onFailedResponse(result: Any?, tag: RepositoriesTags) {

                                }
                            })
                        }

                        override fun onCancel() {

                        }
                    })
                }else{
                    if (!plan?.plan_active!!){
                        context?.showAlert(context!!.getString(R.string.suscribe_plan), true, object : SimpleDelegate {
                            override fun onClickOk() {
                                context?.requestService(track,
                                        RepositoriesTags.SUSCRIBE_PLAN_MUSIC_T,
                                        false, resultService = object : ResultService {
                                    override fun onDataReturn(result: Any?, tag: RepositoriesTags) {
                                        // The kept list no longer tells the plan's state, so
                                        // the list is fetched again when its view comes back.
                                        this@PlainsMusicT.plains = null
                                        // After subscribing, the plan opens as an active one
                                        // would.
                                        getPlanById()

                                    }

                                    override fun onFailedResponse(result: Any?, tag: RepositoriesTags) {

                                    }
                                })
                            }

                            override fun onCancel() {

                            }
                        })
                    }else{
                        // An active plan that is not complete opens without a prompt.
                        getPlanById()
                    }

                }

            }
        })
    }
    /**
     * Sends track, which carries the tapped plan's id, and expects a ModelPlanMusicT back; any
     * other answer is ignored. plan must be set by a tap first, or the navigation step throws.
     */
    internal fun getPlanById() {


        context?.requestService(track,
                RepositoriesTags.GET_PLAN_MUSIC_T_BY_ID,
                false, resultService = object : ResultService {
            override fun onDataReturn(result: Any?, tag: RepositoriesTags) {
                val modelPlanMusicT = result?.getObject(ModelPlanMusicT::class.java) as? ModelPlanMusicT
                if (modelPlanMusicT!=null) {
                    drawerMenu.navigateToPlanMusic(modelPlanMusicT,plan!!)
                }


            }

            override fun onFailedResponse(result: Any?, tag: RepositoriesTags) {
                // The server's error is shown as the list's own failures are; detached, nothing is.
                if (context != null) onFailed((result?.getObject(Response::class.java) as? Response)?.error, tag)
            }
        })
    }


    /**
     * Only the plan list's tag is acted on; other tags are ignored. setPlains touches views, so it
     * runs through runOnUiThread.
     */
    override fun onDataResponse(response: Any?, tag: RepositoriesTags?) {
        if (tag != null) {
            when (tag) {
                RepositoriesTags.GET_PLAINS_MUSIC_T -> {
                    baseActivity!!.runOnUiThread {
                        this.setPlains((response as ClassModel).plans)

                    }
                }

            }
        }
    }

    override fun onFailedResponse(response: Response?, tag: RepositoriesTags?) {
        // A null response throws here.
        super.onFailed(response!!.error, tag)
    }
    /**
     * Empty, but getContext requires the host activity to implement it.
     */
    interface OnPlansMusicTListener {

    }

}
