/*
 * Builds the footer under an exercise: an instructor recommendation, a comment link, a favorite
 * toggle and a list of related classes. The class comes from the fragment arguments, and each
 * resume asks RestExercise for related content with this fragment as the callback. Answers come
 * back through onDataResponse or onFailedResponse, and the tag says which request each one
 * answers. Tapping a related row calls click, which shows a progress indicator and requests that
 * class by id. Its answer fills in stream fields and navigates through DrawerMenu.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.Footer.Implementations

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralsanex.qiclubnew.Models.ClassModel
import com.ralsanex.qiclubnew.Models.CustomClass
import com.ralsanex.qiclubnew.Models.ModelFavorite
import com.ralsanex.qiclubnew.Models.Response
import com.ralsanex.qiclubnew.Presentation.Base.BaseFragment
import com.ralsanex.qiclubnew.Presentation.Base.FacebookCommentActivity
import com.ralsanex.qiclubnew.Presentation.DrawerMenu.DrawerMenu
import com.ralsanex.qiclubnew.R
import com.ralsanex.qiclubnew.Repositories.Production.RestExercise
import com.ralsanex.qiclubnew.Utils.ClickDelegate
import com.ralsanex.qiclubnew.Utils.Constants
import com.ralsanex.qiclubnew.Utils.launchMain
import com.ralsanex.qiclubnew.Utils.showProgress
import com.squareup.picasso.Picasso
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

class FooterFragment : BaseFragment(), ClickDelegate {

    /**
     * Read once from the "customClass" argument and null if that argument is absent or of another
     * type, though onResume and the favorite requests force it non-null with !!.
     */
    private val customClass: CustomClass? by lazy {
        arguments?.getSerializable("customClass") as? CustomClass
    }
    /**
     * Holds one FooterItem per related class and is emptied and refilled on each related-content
     * answer.
     */
    private var adapter: GroupAdapter<ViewHolder> = GroupAdapter()
    private val restExercise: RestExercise by lazy {
        RestExercise()
    }

    /**
     * The last list from GET_RELATED_CONTENT; click indexes into it by row position, so the
     * adapter rows must stay in the same order as this list.
     */
    private var classes: ArrayList<CustomClass>? = null
    private var isFavorite: Boolean = false
    /**
     * The row tapped last; the GET_CLASS_BY_ID answer writes into it and passes it to navigation.
     */
    private var classSelected: CustomClass? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_footer, container, false)

        view.findViewById<ConstraintLayout>(R.id.layout_comment).setOnClickListener(this)
        view.findViewById<ConstraintLayout>(R.id.layout_favorite).setOnClickListener(this)
        view.findViewById<RecyclerView>(R.id.recycler_footer).layoutManager = LinearLayoutManager(requireActivity())
        view.findViewById<RecyclerView>(R.id.recycler_footer).adapter = adapter

        // The recommendation block is made visible only when an instructor image is present;
        // otherwise it keeps the layout's own visibility.
        customClass?.instructor_image?.let {

            view.findViewById<ConstraintLayout>(R.id.layout_recomendation).visibility = View.VISIBLE

            Picasso.get()
                .load(it)
                .fit()
                .centerCrop()
                .into(view.findViewById<ImageView>(R.id.image_trainer))

            view.findViewById<TextView>(R.id.tv_name_trainer).text = "${customClass?.instructor_first_name} ${customClass?.instructor_last_name}"
            view.findViewById<TextView>(R.id.tv_description).text = customClass?.instructor_title
        }

        return view
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so returning to the screen fetches the related list again and
        // resets the favorite mark from the class.
        restExercise.getRelatedContent(requireActivity(), customClass!!, this)
        isFavorite = customClass?.isFavorite!!
        setFavorite()
    }

    /**
     * Sets one of two drawables from isFavorite; requireView throws once the view is gone, which
     * is why toggleFavorite checks the view first.
     */
    private fun setFavorite() {

        requireView().findViewById<ImageView>(R.id.icon_favorite).setImageResource(
            if (isFavorite) {
                R.drawable.icon_favorites_2
            } else {
                R.drawable.menu_lat_icon_favoritos_a
            }
        )
    }

    override fun onClick(v: View?) {

        // The clicked view is matched against fresh lookups of the two layouts that onCreateView
        // registered as listeners.
        when (v) {
            requireView().findViewById<ConstraintLayout>(R.id.layout_comment) -> {
                startActivity(Intent(activity, FacebookCommentActivity::class.java).apply {
                    putExtra("url", customClass?.facebook_uri)
                })
            }

            requireView().findViewById<ConstraintLayout>(R.id.layout_favorite) -> {

                // The icon flips before the request is sent. ADD_FAVORITE and REMOVE_FAVORITE
                // responses are only printed; a failed one flips it back in onFailedResponse.
                toggleFavorite()

                // toggleFavorite has already run, so isFavorite holds the new state: true sends an
                // add, false sends a remove.
                if (isFavorite) {
                    restExercise.addFavorite(
                        requireActivity(),
                        ModelFavorite(customClass?.id!!, customClass?.type!!),
                        this
                    )
                } else {
                    restExercise.removeFavorite(
                        requireActivity(),
                        ModelFavorite(customClass?.id!!, customClass?.type!!),
                        this
                    )
                }
            }
        }
    }

    override fun onDataResponse(response: Any?, tag: Constants.RepositoriesTags?) {

        when (tag) {
            Constants.RepositoriesTags.GET_RELATED_CONTENT -> {
                // The list and view updates run through launchMain.
                launchMain {

                    (response as? ClassModel)?.classes?.let {

                        classes = it

                        // An empty list hides the "view class" label; a non-empty list does not
                        // show it again.
                        if(classes?.size == 0) {
                            requireView().findViewById<TextView>(R.id.tv_view_class).visibility = View.GONE
                        }

                        // Old rows are dropped before the new ones are added, so repeated resumes
                        // do not stack duplicates.
                        adapter.clearList()
                        for (cc in it) {
                            adapter.add(FooterItem(cc, this@FooterFragment))
                        }
                    }
                }
            }
            Constants.RepositoriesTags.ADD_FAVORITE -> {
                print(response)
            }
            Constants.RepositoriesTags.REMOVE_FAVORITE -> {
                print(response)
            }
            Constants.RepositoriesTags.GET_CLASS_BY_ID -> {

                // Closes the progress that click opened before the answer is even checked.
                closeProgress()
                (response as ClassModel).classModel?.let {
                    // classSelected is the same object as the entry in classes, so these fields
                    // also stay on the list entry.
                    classSelected?.m3u8 = it.m3u8
                    classSelected?.facebook_uri = it.facebook_uri

                    // A screen left before the answer has no activity to open it in.
                    launchMain {
                        (activity as? DrawerMenu)?.navigateToPrototype(
                            false,
                            true,
                            false,
                            false,
                            classSelected,
                            null,
                            false
                        )
                    }
                }
            }
        }
    }

    /**
     * Flips the favorite mark on the class and, while the view exists, its icon.
     */
    private fun toggleFavorite() {
        isFavorite = !isFavorite
        // checkFavorite mirrors the flag as 1 or 0.
        customClass?.checkFavorite = if (isFavorite) 1 else 0
        if (view != null) setFavorite()
    }

    override fun onFailedResponse(response: Response?, tag: Constants.RepositoriesTags?) {

        when (tag) {
            // The related class is not opened: its progress closes and the user stays here.
            Constants.RepositoriesTags.GET_CLASS_BY_ID -> closeProgress()
            // The favorite was not changed, so the toggle is undone.
            Constants.RepositoriesTags.ADD_FAVORITE, Constants.RepositoriesTags.REMOVE_FAVORITE -> toggleFavorite()
            else -> if(view?.findViewById<TextView>(R.id.tv_view_class) != null) {
                // Any tag not handled above, such as a failed related-content request, hides the
                // label, but only while the view still exists.
                requireView().findViewById<TextView>(R.id.tv_view_class).visibility = View.GONE
            }
        }

        // The error is printed for every failed tag, after the branch above has run.
        print(response?.error)
    }

    /**
     * Called by FooterItem with the position it was bound at.
     */
    override fun click(position: Int) {

        showProgress()

        classSelected = classes!![position]
        // workout_id and workout_type are copied from the row's id and type before the lookup.
        classSelected?.workout_id = classes!![position].id
        classSelected?.workout_type = classes!![position].type
        // Sent through a new RestExercise rather than the lazy field; the answer arrives tagged
        // GET_CLASS_BY_ID.
        RestExercise().getClassByID(requireActivity(), classSelected!!, this)
    }
}

/**
 * itemCount is read once, when the range is built, so index 0 is removed that many times. For
 * example, 3 items give three removals and an empty adapter. This works because each group added
 * here is a single item.
 */
fun GroupAdapter<ViewHolder>.clearList() {

    for (i in 0 until itemCount) {
        removeGroup(0)
    }
}
