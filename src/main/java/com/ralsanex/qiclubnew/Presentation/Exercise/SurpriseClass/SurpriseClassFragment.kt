/*
 * Lets the user pick a duration, an intensity and any of three class types, then asks the server
 * for a surprise class and opens it. onCreateView wires both seek bars and the click targets, and
 * each image toggles one of the three flags and redraws its check icon. The start button packs
 * duration, intensity and flags into a CreateClass and calls createSurpriseClass with this
 * fragment as callback. onDataResponse then runs two steps: the CREATE_SURPRISE_CLASS reply
 * triggers getClassByID, and the GET_CLASS_BY_ID reply closes the progress and navigates through
 * DrawerMenu.
 */
package com.ralsanex.qiclubnew.Presentation.Exercise.SurpriseClass

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import com.ralsanex.qiclubnew.R
import com.ralsanex.qiclubnew.Models.ClassModel
import com.ralsanex.qiclubnew.Models.CreateClass
import com.ralsanex.qiclubnew.Presentation.Base.BaseFragment
import com.ralsanex.qiclubnew.Presentation.DrawerMenu.DrawerMenu
import com.ralsanex.qiclubnew.Repositories.Production.RestExercise
import com.ralsanex.qiclubnew.Utils.Constants.RepositoriesTags
import com.ralsanex.qiclubnew.Utils.closeProgress
import com.ralsanex.qiclubnew.Utils.launchMain
import com.ralsanex.qiclubnew.Utils.showProgress

class SurpriseClassFragment : BaseFragment(), View.OnClickListener {

    private val restExercise by lazy {
        RestExercise()
    }

    /**
     * 15 is what the formula (progress+3)*5 gives for progress 0; it changes only when the
     * duration bar moves.
     */
    private var duration = 15
    private var isQiforze = false
    private var isQidance = false
    private var isQitrek = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_surpriseclass,container,false)

        // Duration goes in steps of 5 minutes from 15, so progress 3 shows (3+3)*5 = 30.
        view.findViewById<TextView>(R.id.tv_duration).text = ((view.findViewById<SeekBar>(R.id.sk_duration).progress+3)*5).toString()
        view.findViewById<SeekBar>(R.id.sk_duration).setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // The field, not the label, is what gets sent in CreateClass, so both are updated
                // together.
                duration = (progress+3)*5
                view.findViewById<TextView>(R.id.tv_duration).text = duration.toString()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })
        // The listener fires only on change, so the intensity label is set once here for the
        // starting position.
        changeSeek(view)
        view.findViewById<SeekBar>(R.id.sk_intensity).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                changeSeek(view)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {

            }
        })

        view.findViewById<Button>(R.id.bt_init_class).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.img_exercise_1).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.img_exercise_2).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.img_exercise_3).setOnClickListener(this)

        return view
    }

    /**
     * Check icons are redrawn from the flags each time the fragment resumes; requireView needs the
     * view made in onCreateView.
     */
    override fun onResume() {
        super.onResume()
        setQiDance()
        setQiForze()
        setQiTrek()
    }

    override fun onClick(v: View?) {
        // Each branch compares the clicked view against the one looked up by id.
        when(v){
            requireView().findViewById<Button>(R.id.bt_init_class)->{
                // At least one class type must be chosen.
                if(!isQidance && !isQiforze && !isQitrek) {
                    Toast.makeText(requireActivity(), R.string.not_selected_type_class,Toast.LENGTH_SHORT).show()
                    return
                }
                requireActivity().showProgress()
                // Intensity is progress/10 with integer division, so 0–9 gives 0, 10–19 gives 1,
                // 20–29 gives 2 and 30 gives 3; the type flags go as 1 or 0 in the order forze,
                // dance, trek.
                val cc = CreateClass(duration,requireView().findViewById<SeekBar>(R.id.sk_intensity).progress/10,if(isQiforze)1 else 0,if(isQidance)1 else 0,if(isQitrek)1 else 0)
                // Passing this routes the reply to onDataResponse with the CREATE_SURPRISE_CLASS
                // tag.
                restExercise.createSurpriseClass(requireActivity(), cc,this)
            }
            requireView().findViewById<ImageView>(R.id.img_exercise_1)->{
                isQiforze = !isQiforze
                setQiForze()
            }
            requireView().findViewById<ImageView>(R.id.img_exercise_2)->{
                isQidance = !isQidance
                setQiDance()
            }
            requireView().findViewById<ImageView>(R.id.img_exercise_3)->{
                isQitrek = !isQitrek
                setQiTrek()
            }
        }
    }

    /**
     * The three setters share one rule: a check icon when the flag is set, otherwise the empty
     * circle.
     */
    private fun setQiTrek() {
        requireView().findViewById<ImageView>(R.id.check_qitrek).setImageResource(if (isQitrek) R.drawable.icon_check else R.drawable.circle_button_new)
    }

    private fun setQiDance() {
        requireView().findViewById<ImageView>(R.id.check_qidance).setImageResource(if (isQidance) R.drawable.icon_check else R.drawable.circle_button_new)
    }

    private fun setQiForze() {
        requireView().findViewById<ImageView>(R.id.check_qiforze).setImageResource(if (isQiforze) R.drawable.icon_check else R.drawable.circle_button_new)
    }

    /**
     * Labels follow the same bands as the division at send time: below 10 beginner, below 20
     * intermediate, up to 30 advanced, anything above gets an empty label.
     */
    private fun changeSeek(view:View) {
        val text = when {
            view.findViewById<SeekBar>(R.id.sk_intensity).progress < 10 -> {
                getString(R.string.beginner)
            }
            view.findViewById<SeekBar>(R.id.sk_intensity).progress < 20 -> {
                getString(R.string.intermedie)
            }
            view.findViewById<SeekBar>(R.id.sk_intensity).progress <= 30 -> {
                getString(R.string.avanced)
            }
            else -> {
                ""
            }
        }
        view.findViewById<TextView>(R.id.tv_intensity).text = text
    }

    /**
     * The tag tells which step of the two-call chain answered.
     */
    override fun onDataResponse(response: Any?, tag: RepositoriesTags?) {
        when(tag){
            // The mixer workout's id and type are copied into workout_id and workout_type before
            // it is sent to getClassByID; the !! throws if mixer_workout is absent.
            RepositoriesTags.CREATE_SURPRISE_CLASS ->{
                (response as ClassModel).mixer_workout!!.workout_id = response.mixer_workout!!.id
                response.mixer_workout!!.workout_type = response.mixer_workout!!.type
                restExercise.getClassByID(requireActivity(), response.mixer_workout!!,this)
            }
            RepositoriesTags.GET_CLASS_BY_ID->{
                val classModel = (response as ClassModel).classModel
                launchMain {
                    // A description holding the literal text "NULL" is shown as empty; with a null
                    // classModel the safe call makes this false.
                    if(classModel?.description == "NULL"){
                        classModel.description = ""
                    }
                    // This closes the progress opened before createSurpriseClass.
                    requireActivity().closeProgress()
                    (activity as DrawerMenu).navigateToPrototype(false, true, false, false, classModel)
                }
            }
        }
    }


}
