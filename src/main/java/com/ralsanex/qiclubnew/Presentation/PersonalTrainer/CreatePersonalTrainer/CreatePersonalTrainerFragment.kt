/*
 * Runs a multi-page form inside one fragment. It gathers gender, birth date, body measures,
 * fitness level, lifestyle, session length, training days and class types, then asks a service to
 * build a trainer plan and start it. Pages are ConstraintLayouts shown one at a time:
 * updateChanges moves forward and records the pair in actual and before, while the numbered circle
 * TextViews jump to a page through changeSimple and back, and setButtonCircle keeps one circle
 * purple. Spinner and SeekBar listeners write each choice into a field, and the step-seven button
 * packs the fields into a CreatePersonalTrainerModel. The ResultTrainer that comes back is stored
 * in result, which both the desired-weight bar and the step-eight button need; both do nothing
 * while result is null, as it is until step seven answers.
 */
package com.ralsanex.qiclubnew.Presentation.PersonalTrainer.CreatePersonalTrainer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout

import com.ralsanex.qiclubnew.R
import com.ralsanex.qiclubnew.Models.CreatePersonalTrainerModel
import com.ralsanex.qiclubnew.Models.ResultTrainer
import com.ralsanex.qiclubnew.Models.StatusTrainer
import com.ralsanex.qiclubnew.Presentation.Base.BaseFragment
import com.ralsanex.qiclubnew.Repositories.NewConnection.ResultService
import com.ralsanex.qiclubnew.Utils.ClickDelegate
import com.ralsanex.qiclubnew.Utils.Constants
import com.ralsanex.qiclubnew.Utils.getAge
import com.ralsanex.qiclubnew.Utils.getObject
import com.ralsanex.qiclubnew.Utils.getResponse
import com.ralsanex.qiclubnew.Utils.requestService
import com.ralsanex.qiclubnew.Utils.setAdapter

import java.text.DateFormatSymbols

/**
 * Registers itself as the click listener for every tappable view in the form, so every tap lands
 * in the single onClick dispatcher below.
 */
class CreatePersonalTrainerFragment : BaseFragment(), View.OnClickListener {
    /**
     * Holds the plan returned by the CREATE_PERSONAL_TRAINER request and is null until that call
     * answers with a ResultTrainer. While it is null, the goal bar and the start button send
     * nothing. Being public, it can also be assigned from outside.
     */
    var result : ResultTrainer? = null

    /**
     * Page currently shown; it starts as view_general, set in onCreateView, and back() swaps it
     * with before.
     */
    private var actual : ConstraintLayout? = null
    /**
     * Page to return to. While it is null, back() does nothing, so no return is possible before
     * the first updateChanges or changeSimple.
     */
    private var before : ConstraintLayout? = null
    /**
     * Circle currently painted purple; setButtonCircle grays it before replacing it, so only one
     * circle stays highlighted through that method.
     */
    private var buttonActual : TextView? = null

    /**
     * Birth date parts chosen in the spinners: month and day are one-based, and year is the
     * calendar year. age stays null until all three are set, and step two refuses to advance while
     * it is null.
     */
    private var month : Int? = null
    private var day : Int? = null
    private var year : Int? = null
    private var age : Int? = null
    /**
     * Holds "male" or "female" once a gender card is tapped, and is sent with the step-seven
     * request.
     */
    private var gender : String? = null

    /**
     * Fallback values that go into the request when the matching bar is never moved. Each listener
     * overwrites its field with the bar's reading. Until then, weight keeps 110 and height keeps
     * 175 regardless of the bars' own starting progress.
     */
    private var weight = 110
    private var height = 175
    private var lifestyle = 3
    private var fitness = "intermediate"
    private var timeslot = 5

    /**
     * Each day flag mirrors whether its check icon is visible, is recomputed after every toggle in
     * onClick, and is sent as is in the step-seven model.
     */
    private var monday = false
    private var tuesday = false
    private var wednesday = false
    private var thursday = false
    private var friday = false
    private var satuday = false
    private var sunday = false
    /**
     * Class-type flags follow the same rule as the day flags, fed by taps on the three class
     * images.
     */
    private var qitrek = false
    private var qiforze = false
    private var qidance = false

    /**
     * Order matters here. The setup methods read the bars' starting progress to fill their labels
     * and wire listeners before any input arrives. buttonActual is pointed at c1 only after all
     * clicks are registered, so c1 counts as the highlighted circle from the start.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_createpersonaltrainer, container, false).apply {
        // The intro page is the first page treated as current.
        actual = findViewById(R.id.view_general)

        setupSpAge(this)
        setupSkWeight(this)
        setupSkHeight(this)
        setupSkState(this)
        setupSkLifeStyle(this)
        setupSkDuration(this)
        setupSkDesiredWeight(this)
        createViewFragment(this)
        buttonActual = this.findViewById(R.id.c1)
    }

    /**
     * Fills the three birth-date spinners. Each selection stores its part and calls processAge,
     * which computes only once all three parts exist, so the order in which they are picked does
     * not matter.
     */
    private fun setupSpAge(view: View) {
        val months : Array<out String>
        DateFormatSymbols().apply {
            // Month names come from the default locale's symbols.
            months = this.months
        }

        // The symbols hold a blank thirteenth month for calendars that have one; the spinner lists
        // the twelve Gregorian months alone.
        view.findViewById<Spinner>(R.id.sp_month).setAdapter(months.toList().take(12), object : ClickDelegate {
            override fun click(position: Int) {
                // Spinner positions are zero-based, so position 0 becomes month 1.
                month = position + 1
                processAge(view)
            }
        })

        // Lists 1 to 31 for every month; nothing ties the day to the chosen month's length.
        val days = (1..31).map { it.toString() }

        view.findViewById<Spinner>(R.id.sp_day).setAdapter(days, object : ClickDelegate {
            override fun click(position: Int) {
                day = position + 1
                processAge(view)
            }
        })
        
        // Years run newest first, 92 entries from 2009 down to 1918, so the handler maps the
        // position back through this list: position 0 gives 2009 and position 5 gives 2004.
        val years = (2009 downTo 1918).map { it.toString() }

        view.findViewById<Spinner>(R.id.sp_year).setAdapter(years, object : ClickDelegate {
            override fun click(position: Int) {
                year = years[position].toInt()
                processAge(view)
            }
        })
    }

    /**
     * Recomputes age on every spinner change once day, month and year are all set, and shows it
     * with the "años" suffix. Before that, age stays null and the label is left untouched.
     */
    private fun processAge(view: View) {
        if (day != null && month != null && year != null) {
            // Joins the parts without zero padding, so March 7, 1990 becomes "1990-3-7" before
            // getAge reads it.
            age = "$year-$month-$day".getAge()
            view.findViewById<TextView>(R.id.tv_age_number).text = "$age años"
        }
    }

    /**
     * Mirrors the weight bar into its label and the weight field on every change. The label is
     * looked up through requireView(), so the fragment's view must be attached when the bar moves.
     */
    private fun setupSkWeight(view: View) {
        view.findViewById<SeekBar>(R.id.sk_weight).setOnSeekBarChangeListener(object:
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                requireView().findViewById<TextView>(R.id.tv_weight_number).text = progress.toString()
                weight = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
    }

    /**
     * Besides wiring the height bar, this seeds both weight labels from the weight bar's starting
     * progress. It also caps the desired-weight bar at that value, so the goal cannot exceed the
     * current weight until step seven replaces the cap with the server's currentWeight.
     */
    private fun setupSkHeight(view: View) {
        view.findViewById<TextView>(R.id.tv_weight_number).text = view.findViewById<SeekBar>(R.id.sk_weight).progress.toString()
        view.findViewById<TextView>(R.id.tv_number_actual_weight).text = view.findViewById<SeekBar>(R.id.sk_weight).progress.toString()
        view.findViewById<SeekBar>(R.id.sk_desired_weight).max = view.findViewById<SeekBar>(R.id.sk_weight).progress

        view.findViewById<SeekBar>(R.id.sk_height).setOnSeekBarChangeListener(object:
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                view.findViewById<TextView>(R.id.tv_height_number).text = progress.toString()
                height = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
    }

    /**
     * Besides wiring the fitness bar, this seeds the height label from the height bar's starting
     * progress.
     */
    private fun setupSkState(view: View) {
        view.findViewById<TextView>(R.id.tv_height_number).text = view.findViewById<SeekBar>(R.id.sk_height).progress.toString()

        view.findViewById<SeekBar>(R.id.sk_state).setOnSeekBarChangeListener(object:
            SeekBar.OnSeekBarChangeListener {
            // Maps the bar into three bands: 0 to 9 is beginner, 10 to 19 is intermediate, and 20
            // and above is advanced, so progress 15 sends "intermediate". The field keeps the key
            // sent to the service, while the label shows a localized string.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                when {
                    progress < 10 -> {
                        fitness = "beginner"
                        view.findViewById<TextView>(R.id.tv_state).text = getString(R.string.basic)
                    }
                    progress < 20 -> {
                        fitness = "intermediate"
                        view.findViewById<TextView>(R.id.tv_state).text = getString(R.string.intermedie)
                    }
                    else -> {
                        fitness = "advanced"
                        view.findViewById<TextView>(R.id.tv_state).text = getString(R.string.avanced)
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
    }

    private fun setupSkLifeStyle(view: View) {
        // Maps the bar into five lifestyle factors in bands of ten: 0 to 9 gives 1, 10 to 19 gives
        // 2, and so on up to 40 and above giving 5. Progress 27, for example, yields factor 3.
        view.findViewById<SeekBar>(R.id.sk_life_style).setOnSeekBarChangeListener(object:
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                when {
                    progress < 10 -> {
                        lifestyle = 1
                        view.findViewById<TextView>(R.id.tv_style_life).text = getString(R.string.sedentary)
                    }
                    progress < 20 -> {
                        lifestyle = 2
                        view.findViewById<TextView>(R.id.tv_style_life).text = getString(R.string.slightly)
                    }
                    progress < 30 -> {
                        lifestyle = 3
                        view.findViewById<TextView>(R.id.tv_style_life).text = getString(R.string.moderately)
                    }
                    progress < 40 -> {
                        lifestyle = 4
                        view.findViewById<TextView>(R.id.tv_style_life).text = getString(R.string.very_active)
                    }
                    else -> {
                        lifestyle = 5
                        view.findViewById<TextView>(R.id.tv_style_life).text = getString(R.string.extremely)
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
    }

    private fun setupSkDuration(view: View) {
        // Limits the bar to eleven positions starting at 0, which matches the label "5" and the
        // timeslot default of 5.
        view.findViewById<SeekBar>(R.id.sk_duration).max = 10
        view.findViewById<SeekBar>(R.id.sk_duration).progress = 0
        view.findViewById<TextView>(R.id.tv_number_duration).text = "5"

        view.findViewById<SeekBar>(R.id.sk_duration).setOnSeekBarChangeListener(object:
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Each step adds five: progress 0 gives 5, progress 3 gives 20 and progress 10
                // gives 55.
                view.findViewById<TextView>(R.id.tv_number_duration).text = ((progress + 1) * 5).toString()
                timeslot = ((progress + 1) * 5)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
    }

    /**
     * Seeds the desired-weight label from the bar. On each change it updates both goal labels and,
     * once result exists, stores the new target in it and asks the service to recompute the plan.
     */
    private fun setupSkDesiredWeight(view: View) {
        view.findViewById<TextView>(R.id.tv_number_desired_weight).text = view.findViewById<SeekBar>(R.id.sk_desired_weight).progress.toString()
        view.findViewById<SeekBar>(R.id.sk_desired_weight).setOnSeekBarChangeListener(object:
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                view.findViewById<TextView>(R.id.tv_number_desired_weight).text = progress.toString()
                view.findViewById<TextView>(R.id.tv_number_reach).text = progress.toString()

                // Skipped while result is null, so moving the bar before step seven only changes
                // the labels.
                result?.run {
                    this.new_target = progress

                    // Sends the whole ResultTrainer, with new_target changed, under UPDATE_GOAL.
                    // The third argument is false here, while the other requests in this file
                    // leave that argument out.
                    this@CreatePersonalTrainerFragment.requestService(
                        this,
                        Constants.RepositoriesTags.UPDATE_GOAL,
                        false,
                        resultService = object : ResultService {
                            override fun onDataReturn(result: Any?, tag: Constants.RepositoriesTags) {
                                // Anything other than a ResultTrainer, null included, leaves the
                                // estimate unchanged, and so does a response whose total_days is
                                // null.
                                result?.getResponse()?.result?.getObject(ResultTrainer::class.java).let { response ->
                                    when (response) {
                                        is ResultTrainer -> {
                                            response.total_days?.let {
                                                // Uses integer division by seven, so 45 total days
                                                // shows as 6.
                                                requireView().findViewById<TextView>(R.id.tv_number_estimated).text = (it / 7).toString()
                                            }
                                        }
                                    }
                                }
                            }

                            // A failed update leaves every label as it was.
                            override fun onFailedResponse(result: Any?, tag: Constants.RepositoriesTags) {
                            }
                        })
                }

            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
            }
        })
    }

    /**
     * Seeds both goal labels from the desired-weight bar. Then it registers this fragment as the
     * click listener for each navigation button, step circle, day circle, class image and gender
     * card that onClick handles.
     */
    private fun createViewFragment(view: View) {
        view.findViewById<TextView>(R.id.tv_number_desired_weight).text = view.findViewById<SeekBar>(R.id.sk_desired_weight).progress.toString()
        view.findViewById<TextView>(R.id.tv_number_reach).text = view.findViewById<SeekBar>(R.id.sk_desired_weight).progress.toString()

        view.findViewById<Button>(R.id.bt_start).setOnClickListener(this)
        view.findViewById<Button>(R.id.bt_next_one_view).setOnClickListener(this)
        view.findViewById<Button>(R.id.bt_next_two_view).setOnClickListener(this)
        view.findViewById<Button>(R.id.bt_next_three_view).setOnClickListener(this)
        view.findViewById<Button>(R.id.bt_next_four_view).setOnClickListener(this)
        view.findViewById<Button>(R.id.bt_next_five_view).setOnClickListener(this)
        view.findViewById<Button>(R.id.bt_next_six_view).setOnClickListener(this)
        view.findViewById<Button>(R.id.bt_next_seven_view).setOnClickListener(this)
        view.findViewById<Button>(R.id.bt_next_eight_view).setOnClickListener(this)

        // The step circles c1 to c8 let the user jump straight to a page through changeSimple.
        view.findViewById<TextView>(R.id.c1).setOnClickListener(this)
        view.findViewById<TextView>(R.id.c2).setOnClickListener(this)
        view.findViewById<TextView>(R.id.c3).setOnClickListener(this)
        view.findViewById<TextView>(R.id.c4).setOnClickListener(this)
        view.findViewById<TextView>(R.id.c5).setOnClickListener(this)
        view.findViewById<TextView>(R.id.c6).setOnClickListener(this)
        view.findViewById<TextView>(R.id.c7).setOnClickListener(this)
        view.findViewById<TextView>(R.id.c8).setOnClickListener(this)

        view.findViewById<ConstraintLayout>(R.id.view_circular_monday).setOnClickListener(this)
        view.findViewById<ConstraintLayout>(R.id.view_circular_tuesday).setOnClickListener(this)
        view.findViewById<ConstraintLayout>(R.id.view_circular_wednesday).setOnClickListener(this)
        view.findViewById<ConstraintLayout>(R.id.view_circular_thursday).setOnClickListener(this)
        view.findViewById<ConstraintLayout>(R.id.view_circular_friday).setOnClickListener(this)
        view.findViewById<ConstraintLayout>(R.id.view_circular_saturday).setOnClickListener(this)
        view.findViewById<ConstraintLayout>(R.id.view_circular_sunday).setOnClickListener(this)

        view.findViewById<ImageView>(R.id.img_qi_force).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.img_qi_dance).setOnClickListener(this)
        view.findViewById<ImageView>(R.id.img_qi_trek).setOnClickListener(this)

        view.findViewById<ConstraintLayout>(R.id.cl_male).setOnClickListener(this)
        view.findViewById<ConstraintLayout>(R.id.cl_female).setOnClickListener(this)
    }

    /**
     * Matches the clicked view by equality against views looked up again on each click; a view not
     * listed here falls through without effect.
     */
    override fun onClick(v: View?) {
        when(v) {
            // Leaves the intro page for the gender page and highlights c1.
            requireView().findViewById<Button>(R.id.bt_start) -> {
                updateChanges(
                    requireView().findViewById(R.id.view_general),
                    requireView().findViewById(R.id.view_one),
                    requireView().findViewById(R.id.c1)
                )
            }

            requireView().findViewById<Button>(R.id.bt_next_one_view) -> {
                // Advances only if a gender check icon is visible. In this file, only the gender
                // branches below set those icons, and they set gender at the same time.
                if (requireView().findViewById<ImageView>(R.id.img_check_female).visibility != View.GONE ||
                    requireView().findViewById<ImageView>(R.id.img_check_male).visibility != View.GONE) {
                    updateChanges(
                        requireView().findViewById(R.id.view_one),
                        requireView().findViewById(R.id.view_two),
                        requireView().findViewById(R.id.c2)
                    )
                } else {
                    Toast.makeText(requireActivity(), "Es necesario que es escojas un genero", Toast.LENGTH_SHORT).show()
                }
            }

            requireView().findViewById<Button>(R.id.bt_next_two_view) -> {
                // Advances only once processAge has produced an age.
                age?.let {
                    updateChanges(
                        requireView().findViewById(R.id.view_two),
                        requireView().findViewById(R.id.view_three),
                        requireView().findViewById(R.id.c3)
                    )
                } ?: run {
                    Toast.makeText(requireActivity(), "Por favor escoge tu fecha de nacimiento para calcular tu edad", Toast.LENGTH_SHORT).show()
                }
            }

            requireView().findViewById<Button>(R.id.bt_next_three_view) -> {
                updateChanges(
                    requireView().findViewById(R.id.view_three),
                    requireView().findViewById(R.id.view_four),
                    requireView().findViewById(R.id.c4)
                )
            }

            requireView().findViewById<Button>(R.id.bt_next_four_view) -> {
                updateChanges(
                    requireView().findViewById(R.id.view_four),
                    requireView().findViewById(R.id.view_five),
                    requireView().findViewById(R.id.c5)
                )
            }

            requireView().findViewById<Button>(R.id.bt_next_five_view) -> {
                updateChanges(
                    requireView().findViewById(R.id.view_five),
                    requireView().findViewById(R.id.view_six),
                    requireView().findViewById(R.id.c6)
                )
            }

            requireView().findViewById<Button>(R.id.bt_next_six_view) -> {
                updateChanges(
                    requireView().findViewById(R.id.view_six),
                    requireView().findViewById(R.id.view_seven),
                    requireView().findViewById(R.id.c7)
                )
            }

            // Builds the request from the stored fields, except the goal, which is read straight
            // off the desired-weight bar. age and gender are expected to have been set by the
            // checks at steps one and two.
            requireView().findViewById<Button>(R.id.bt_next_seven_view) -> {
                requestService(
                    CreatePersonalTrainerModel(
                        age = age!!,
                        currentWeight = weight,
                        height = height,
                        goalInKG = requireView().findViewById<SeekBar>(R.id.sk_desired_weight).progress,
                        current_fitness_level = fitness,
                        current_lifestyle_factor = lifestyle,
                        time_slot = timeslot,
                        gender = gender!!,
                        monday = monday,
                        tuesday = tuesday,
                        wednesday = wednesday,
                        thursday = thursday,
                        friday = friday,
                        saturday = satuday,
                        sunday = sunday,
                        force = qiforze,
                        dance = qidance,
                        trek = qitrek
                    ), Constants.RepositoriesTags.CREATE_PERSONAL_TRAINER, resultService = object : ResultService {
                        override fun onDataReturn(result: Any?, tag: Constants.RepositoriesTags) {
                            // Only a ResultTrainer moves the form on to page eight; anything else,
                            // null included, leaves the user on page seven.
                            result?.getResponse()?.result?.getObject(ResultTrainer::class.java).let { response ->
                                when (response) {
                                    is ResultTrainer -> {
                                       // Stored before the bar is changed below, so the bar's
                                       // listener already sees a result when setProgress triggers
                                       // it.
                                       this@CreatePersonalTrainerFragment.result = response
                                        requireView().findViewById<TextView>(R.id.tv_number_actual_weight).text = response.currentWeight.toString()
                                        requireView().findViewById<TextView>(R.id.tv_number_desired_weight).text = "${response.generateGoalInKG.toInt()}"
                                        // Sets the cap before the progress, so the server's goal
                                        // is not clamped by the earlier cap. If the new progress
                                        // differs from the old one, the desired-weight listener
                                        // runs and sends an UPDATE_GOAL request with that goal.
                                        requireView().findViewById<SeekBar>(R.id.sk_desired_weight).max = response.currentWeight
                                        requireView().findViewById<SeekBar>(R.id.sk_desired_weight).progress = response.generateGoalInKG.toInt()
                                        // Shown divided by seven, the same way the goal listener
                                        // shows it.
                                        requireView().findViewById<TextView>(R.id.tv_number_estimated).text = (response.total_days!! / 7).toString()
                                        requireView().findViewById<TextView>(R.id.tv_number_reach).text = "${response.generateGoalInKG.toInt()}"
                                        updateChanges(requireView().findViewById(R.id.view_seven), requireView().findViewById(R.id.view_eight), requireView().findViewById(R.id.c8))
                                    }
                                }
                            }
                        }

                        override fun onFailedResponse(result: Any?, tag: Constants.RepositoriesTags) {
                        }
                    })
            }

            requireView().findViewById<Button>(R.id.bt_next_eight_view) -> {
                // Does nothing until step seven has stored result. Otherwise it sends result under
                // START_PERSONAL_TRAINER and, on a "success" status, requests the trainer status.
                result?.run {
                    this@CreatePersonalTrainerFragment.requestService(
                        this,
                        Constants.RepositoriesTags.START_PERSONAL_TRAINER,
                        resultService = object : ResultService {
                            override fun onDataReturn(result: Any?, tag: Constants.RepositoriesTags) {
                                when (result?.getResponse()?.status) {
                                    "success" -> {
                                        this@CreatePersonalTrainerFragment.requestService(tag = Constants.RepositoriesTags.STATUS_PERSONAL_TRAINER, resultService = object :
                                            ResultService {
                                            override fun onDataReturn(result: Any?, tag: Constants.RepositoriesTags) {
                                                result?.getResponse()?.result?.getObject(StatusTrainer::class.java).let { response ->
                                                    when (response) {
                                                        is StatusTrainer -> {
                                                            // Navigates only when the status is "active"; any
                                                            // other status, or a failure in either request,
                                                            // leaves the page as it is.
                                                            if (response.status == "active") {
                                                                drawerMenu.navigatePersonalClass(response)
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                            override fun onFailedResponse(result: Any?, tag: Constants.RepositoriesTags) {
                                            }
                                        })
                                    }
                                }
                            }

                            override fun onFailedResponse(result: Any?, tag: Constants.RepositoriesTags) {
                            }
                        }
                    )
                }
            }

            // Selecting one gender hides the other's check icon, so at most one is visible after a
            // tap here, and step one sees the choice.
            requireView().findViewById<ConstraintLayout>(R.id.cl_female) -> {
                gender = "female"
                requireView().findViewById<ImageView>(R.id.img_check_female).visibility = View.VISIBLE
                requireView().findViewById<ImageView>(R.id.img_check_male).visibility = View.GONE
            }

            requireView().findViewById<ConstraintLayout>(R.id.cl_male) -> {
                gender = "male"
                requireView().findViewById<ImageView>(R.id.img_check_female).visibility = View.GONE
                requireView().findViewById<ImageView>(R.id.img_check_male).visibility = View.VISIBLE
            }

            // Each circle branch shows its page through changeSimple and highlights the circle. c8
            // does the same two steps in the opposite order and reaches the same end state.
            requireView().findViewById<TextView>(R.id.c1) -> {
                changeSimple(requireView().findViewById(R.id.view_one))
                setButtonCircle(requireView().findViewById(R.id.c1))
            }

            requireView().findViewById<TextView>(R.id.c2) -> {
                changeSimple(requireView().findViewById(R.id.view_two))
                setButtonCircle(requireView().findViewById(R.id.c2))
            }

            requireView().findViewById<TextView>(R.id.c3) -> {
                changeSimple(requireView().findViewById(R.id.view_three))
                setButtonCircle(requireView().findViewById(R.id.c3))
            }

            requireView().findViewById<TextView>(R.id.c4) -> {
                changeSimple(requireView().findViewById(R.id.view_four))
                setButtonCircle(requireView().findViewById(R.id.c4))
            }

            requireView().findViewById<TextView>(R.id.c5) -> {
                changeSimple(requireView().findViewById(R.id.view_five))
                setButtonCircle(requireView().findViewById(R.id.c5))
            }

            requireView().findViewById<TextView>(R.id.c6) -> {
                changeSimple(requireView().findViewById(R.id.view_six))
                setButtonCircle(requireView().findViewById(R.id.c6))
            }

            requireView().findViewById<TextView>(R.id.c7) -> {
                changeSimple(requireView().findViewById(R.id.view_seven))
                setButtonCircle(requireView().findViewById(R.id.c7))
            }

            requireView().findViewById<TextView>(R.id.c8) -> {
                setButtonCircle(requireView().findViewById(R.id.c8))
                changeSimple(requireView().findViewById(R.id.view_eight))
            }

            // Day and class taps flip the check icon first and then read the flag back from its
            // visibility, so field and icon agree after each tap.
            requireView().findViewById<ConstraintLayout>(R.id.view_circular_monday) -> {
                changeVisibility(requireView().findViewById(R.id.img_check_monday))
                monday = requireView().findViewById<ImageView>(R.id.img_check_monday).visibility == View.VISIBLE
            }

            requireView().findViewById<ConstraintLayout>(R.id.view_circular_tuesday) -> {
                changeVisibility(requireView().findViewById(R.id.img_check_tuesday))
                tuesday = requireView().findViewById<ImageView>(R.id.img_check_tuesday).visibility == View.VISIBLE
            }

            requireView().findViewById<ConstraintLayout>(R.id.view_circular_wednesday) -> {
                changeVisibility(requireView().findViewById(R.id.img_check_wednesday))
                wednesday = requireView().findViewById<ImageView>(R.id.img_check_wednesday).visibility == View.VISIBLE
            }

            requireView().findViewById<ConstraintLayout>(R.id.view_circular_thursday) -> {
                changeVisibility(requireView().findViewById(R.id.img_check_thursday))
                thursday = requireView().findViewById<ImageView>(R.id.img_check_thursday).visibility == View.VISIBLE
            }

            requireView().findViewById<ConstraintLayout>(R.id.view_circular_friday) -> {
                changeVisibility(requireView().findViewById(R.id.img_check_friday))
                friday= requireView().findViewById<ImageView>(R.id.img_check_friday).visibility == View.VISIBLE
            }

            requireView().findViewById<ConstraintLayout>(R.id.view_circular_saturday) -> {
                changeVisibility(requireView().findViewById(R.id.img_check_saturday))
                satuday = requireView().findViewById<ImageView>(R.id.img_check_saturday).visibility == View.VISIBLE
            }

            requireView().findViewById<ConstraintLayout>(R.id.view_circular_sunday) -> {
                changeVisibility(requireView().findViewById(R.id.img_check_sunday))
                sunday = requireView().findViewById<ImageView>(R.id.img_check_sunday).visibility == View.VISIBLE
            }

            requireView().findViewById<ImageView>(R.id.img_qi_force) -> {
                changeVisibility(requireView().findViewById(R.id.img_check_qi_force))
                qiforze = requireView().findViewById<ImageView>(R.id.img_check_qi_force).visibility == View.VISIBLE
            }

            requireView().findViewById<ImageView>(R.id.img_qi_dance) -> {
                changeVisibility(requireView().findViewById(R.id.img_check_qi_dance))
                qidance = requireView().findViewById<ImageView>(R.id.img_check_qi_dance).visibility == View.VISIBLE
            }

            requireView().findViewById<ImageView>(R.id.img_qi_trek) -> {
                changeVisibility(requireView().findViewById(R.id.img_check_qi_trek))
                qitrek = requireView().findViewById<ImageView>(R.id.img_check_qi_trek).visibility == View.VISIBLE
            }
        }
    }

    /**
     * Jumps to any page by making it before and reusing back(), which hides the current page,
     * shows the target and swaps the pair, so a later back() returns to the page just left. Called
     * with the page already shown, it hides and reshows that same page, which stays visible.
     */
    private fun changeSimple(view: ConstraintLayout) {
        before = view
        back()
    }

    /**
     * Toggles between VISIBLE and GONE; an INVISIBLE icon becomes GONE on the first tap.
     */
    private fun changeVisibility(view: ImageView) {
        view.visibility = if (view.visibility == View.GONE) View.VISIBLE else View.GONE
    }

    /**
     * Moves forward: hides the old page, shows the new one and records both for back(). It also
     * enables the next circle so it can be tapped, and highlights it.
     */
    private fun updateChanges(viewBefore: ConstraintLayout, viewActual: ConstraintLayout, viewEnable: TextView) {
        viewBefore.visibility = View.GONE
        viewActual.visibility = View.VISIBLE
        before = viewBefore
        actual = viewActual
        viewEnable.isEnabled = true
        setButtonCircle(viewEnable)
    }

    /**
     * Grays the previous circle before taking the new one. Passing the current circle grays it and
     * then paints it purple again.
     */
    private fun setButtonCircle(viewEnable: TextView) {
        buttonActual?.setBackgroundResource(R.drawable.circle_button_gray)
        buttonActual = viewEnable
        buttonActual?.setBackgroundResource(R.drawable.circle_button_purple)
    }

    /**
     * Returns to the page recorded in before. Because it swaps actual and before, repeated calls
     * alternate between the same two pages.
     */
    fun back() {
        if (before != null) {
            actual?.visibility = View.GONE
            before?.visibility = View.VISIBLE

            val saved = actual
            actual = before
            before = saved
        }
    }

    interface OnCreatePersonalTrainerListener
}
