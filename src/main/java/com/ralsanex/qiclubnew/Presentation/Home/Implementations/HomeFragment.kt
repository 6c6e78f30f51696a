/*
 * Builds the home screen from fragment_home and makes its exercise, personal trainer and music
 * sections open other screens through drawerMenu. When the user's language is "english" it also
 * swaps in the banner images for the three sections. Each click handler asks drawerMenu to
 * navigate to a numbered destination and then marks the same number as selected.
 */
package com.ralsanex.qiclubnew.Presentation.Home.Implementations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ralsanex.qiclubnew.R
import com.ralsanex.qiclubnew.Presentation.Base.BaseFragment
import com.ralsanex.qiclubnew.Presentation.Home.Interfaces.IHomeView
import com.ralsanex.qiclubnew.Utils.getUserSystem

class HomeFragment: BaseFragment(), IHomeView {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val rootView = inflater.inflate(R.layout.fragment_home, container, false)

        val clExercise: ConstraintLayout = rootView.findViewById(R.id.layout_exercise)
        val clPersonal: ConstraintLayout = rootView.findViewById(R.id.layout_personal_trainer)
        val clMusic: ConstraintLayout = rootView.findViewById(R.id.layout_music)

        clExercise.setOnClickListener{
            this.onClickExercise()
        }

        clPersonal.setOnClickListener{
            this.onClickPersonalTrainer()
        }

        clMusic.setOnClickListener{
            this.onClickMusic()
        }

        //
        // Change banners
        //

        val language: String? = context?.getUserSystem()?.language

        // Banners change only when the language is exactly "english". Any other value keeps the
        // layout's own images, as does null, which comes when there is no context or no user
        // system.
        if(language == "english"){
            var bannerTrainer: ImageView = rootView.findViewById(R.id.image_view_personal_trainer)
            bannerTrainer.setImageResource(R.drawable.banner_personal_trainer)

            var bannerWorkout: ImageView = rootView.findViewById(R.id.image_view_workout)
            bannerWorkout.setImageResource(R.drawable.banner_exercise)

            var bannerMusic: ImageView = rootView.findViewById(R.id.image_view_music)
            bannerMusic.setImageResource(R.drawable.banner_music)
        }

        return rootView
    }

    /**
     * The index given to navigateToFragment and to changeSelected must stay equal, or the drawer
     * highlight would point at an entry other than the screen shown. Here both are 5, and the next
     * two handlers use 6 and 7.
     */
    fun onClickExercise(){
        drawerMenu.navigateToFragment(5)
        drawerMenu.changeSelected(5)
    }

    fun onClickPersonalTrainer(){
        drawerMenu.navigateToFragment(6)
        drawerMenu.changeSelected(6)
    }

    fun onClickMusic(){
        drawerMenu.navigateToFragment(7)
        drawerMenu.changeSelected(7)
    }
}
