/*
 * Shows a registration form as a full-width dialog fragment and sends it to the server. The form
 * collects name, last name, password, city, country, language, time zone, gender, birth date and
 * an optional avatar. onCreateView fills the country and time-zone spinners through two
 * asynchronous requests. A submit runs a chain of calls: registerUser, then updateAccount once the
 * session fields come back, then uploadImage only if an avatar was picked, and finally
 * listener.successRegister. The chain shares the fields user, base64String and listener, which
 * later callbacks read after earlier steps have set them.
 */
package com.ralsanex.qiclubnew.Ui.Components.Register

import android.Manifest
import android.app.DatePickerDialog
import android.app.Dialog
import android.app.DialogFragment
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.ralsanex.qiclubnew.R
import com.ralsanex.qiclubnew.Models.DefaultResponse
import com.ralsanex.qiclubnew.Models.Response
import com.ralsanex.qiclubnew.Models.User
import com.ralsanex.qiclubnew.Presentation.Base.BaseActivity
import com.ralsanex.qiclubnew.Presentation.Register.Implementations.MySpinnerAdapter
import com.ralsanex.qiclubnew.Repositories.Connection.IResponse
import com.ralsanex.qiclubnew.Repositories.NewConnection.ResultService
import com.ralsanex.qiclubnew.Repositories.Persistence.PreferencesManager
import com.ralsanex.qiclubnew.Repositories.Production.RestCommon
import com.ralsanex.qiclubnew.Repositories.Production.RestUser
import com.ralsanex.qiclubnew.Ui.Components.imagepicker.PickerBuilder
import com.ralsanex.qiclubnew.Utils.Constants
import com.ralsanex.qiclubnew.Utils.getObject
import com.ralsanex.qiclubnew.Utils.getResponse
import com.ralsanex.qiclubnew.Utils.launchMain
import ralsanex.qiclub.Repositories.NewConnection.requestService
import de.hdodenhof.circleimageview.CircleImageView
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import org.jetbrains.anko.alert

/**
 * onClick handles the form views; onImageReceived handles the picker result; onDataResponse and
 * onFailedResponse take the RestCommon and RestUser replies for the time zones, registration,
 * account update and image upload.
 */
class RegisterAlert : DialogFragment(), IResponse, View.OnClickListener,
    PickerBuilder.onImageReceivedListener {

    /**
     * Holds the picked avatar as Base64-encoded PNG text. It stays null until onImageReceived
     * runs, and UPDATE_ACCOUNT uses it to decide whether uploadImage is called.
     */
    private var base64String: String? = null
    /**
     * Comes from the fragment arguments, not from a form field, and is copied into the user on
     * submit.
     */
    private var email: String? = null
    private lateinit var activity: BaseActivity
    private var nameImage: String? = null
    private lateinit var listener: RegisterListener
    /**
     * Assigned only in onClickRegister. The REGISTER_USER reply reads it, and that reply only
     * follows the registerUser call made there.
     */
    private lateinit var user: User
    /**
     * isMale and isFemale are kept opposite by onClickMale and onClickFemale. Only isMale is read
     * when the user is built, and the default is male.
     */
    private var isMale = true
    private var isFemale = false
    /**
     * Flipped on each tap of the conditions button or either of its labels.
     */
    private var acceptedConditions = false
    private lateinit var inflate: View
    private val restCommon = RestCommon()
    private val restUser = RestUser()
    /**
     * Starts at the current date. The date picker opens at it and the date listener writes the
     * chosen day back into it.
     */
    private var myCalendar: Calendar = Calendar.getInstance()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Every later findViewById call in this class searches this inflated root.
        inflate = inflater.inflate(R.layout.activity_register, container, false)
        activity = getActivity() as BaseActivity
        // A dialog the system recreates (after a rotation) gets no listener from newInstance; the
        // activity that shows it takes the result then.
        if (!::listener.isInitialized && getActivity() is RegisterListener) listener = getActivity() as RegisterListener
        // Throws if the fragment was built without newInstance, because nothing else sets the
        // arguments.
        email = arguments!!.getString("email")

        getActivity().requestService(null, Constants.RepositoriesTags.GET_COUNTRIES, false
            , resultService = object : ResultService {
                override fun onDataReturn(result: Any?, tag: Constants.RepositoriesTags) {
                    // The safe cast yields null when any link in the chain is missing or of
                    // another type, and the country spinner then stays empty.
                    val countries = result?.getResponse()?.result?.getObject(Countries::class.java) as? Countries
                    if (countries != null)
                        // Only the names are shown. onClickRegister stores the selected name as
                        // the country.
                        inflate.findViewById<Spinner>(R.id.sp_country).adapter = MySpinnerAdapter(activity, android.R.layout.simple_spinner_dropdown_item, countries.iso2codes.map { it.name })
                }

                override fun onFailedResponse(result: Any?, tag: Constants.RepositoriesTags) {}

            })

        val list = ArrayList<String>()
        list.add(getString(R.string.spanish))
        list.add(getString(R.string.english))
        // The entries are localized strings. onClickRegister maps them back to "spanish" or
        // "english" by comparing the selection with R.string.spanish.
        inflate.findViewById<Spinner>(R.id.sp_language).adapter = MySpinnerAdapter(activity, android.R.layout.simple_spinner_dropdown_item, list)

        // Semi-transparent black background behind the dialog
        val drawable = ColorDrawable(Color.BLACK)
        // 130 of 255 gives about half opacity.
        drawable.alpha = 130
        // onCreateDialog has already built the dialog before this method runs, so its window
        // exists here.
        val window = dialog.window!!
        window.setBackgroundDrawable(drawable)

        // The reply arrives in onDataResponse with tag GET_TIME_ZONES, and that branch fills the
        // time-zone spinner.
        restCommon.getTimeZones(activity, this)

        // All these views share the one onClick handler.
        inflate.findViewById<View>(R.id.bt_upload_photo).setOnClickListener(this)
        inflate.findViewById<View>(R.id.ic_female).setOnClickListener(this)
        inflate.findViewById<View>(R.id.bt_female).setOnClickListener(this)
        inflate.findViewById<View>(R.id.ic_male).setOnClickListener(this)
        inflate.findViewById<View>(R.id.bt_male).setOnClickListener(this)
        inflate.findViewById<View>(R.id.bt_conditions).setOnClickListener(this)
        inflate.findViewById<View>(R.id.tv_left_conditions).setOnClickListener(this)
        inflate.findViewById<View>(R.id.tv_right_conditions).setOnClickListener(this)
        inflate.findViewById<View>(R.id.tv_date_born).setOnClickListener(this)
        inflate.findViewById<View>(R.id.bt_update).setOnClickListener(this)

        return inflate
    }

    companion object {
        private const val CAMERA_REQUEST: Int = 2
        private const val REQUEST_EXTERNAL_STORAGE_RESULT: Int = 3

        /**
         * This factory must be used. onCreateView requires the "email" argument, and the listener
         * is set here (or, in a recreated dialog, from its activity).
         */
        fun newInstance(email: String, listener: RegisterListener): RegisterAlert {
            val fragment = RegisterAlert()
            fragment.listener = listener
            fragment.isCancelable = false
            val bundle = Bundle()
            bundle.putString("email", email)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onClick(v: View?) {
        // The clicked view is matched by identity against a fresh lookup of each id. Each icon and
        // its button, and the conditions button and its two labels, lead to the same action.
        if (v === inflate.findViewById<View>(R.id.bt_upload_photo)) {
            showAlertPhoto()
        } else if (v === inflate.findViewById<View>(R.id.ic_female) || v === inflate.findViewById<View>(R.id.bt_female)) {
            onClickFemale()
        } else if (v === inflate.findViewById<View>(R.id.ic_male) || v === inflate.findViewById<View>(R.id.bt_male)) {
            onClickMale()
        } else if (v === inflate.findViewById<View>(R.id.bt_conditions) || v === inflate.findViewById<View>(R.id.tv_left_conditions) || v === inflate.findViewById<View>(R.id.tv_right_conditions)) {
            acceptedConditions = !acceptedConditions
            // The check mark mirrors acceptedConditions, so the only way to accept is a tap that
            // leaves the mark visible.
            inflate.findViewById<ImageView>(R.id.check_conditions).visibility = if (acceptedConditions) View.VISIBLE else View.GONE
        } else if (v === inflate.findViewById<View>(R.id.tv_date_born)) {
            val year = myCalendar.get(Calendar.YEAR)
            val month = myCalendar.get(Calendar.MONTH)
            val day = myCalendar.get(Calendar.DAY_OF_MONTH)
            // The picker is seeded from myCalendar, so reopening it shows the last chosen date, or
            // today before any choice.
            val dialog = DatePickerDialog(this.activity, R.style.datepicker, date, year, month, day)
            dialog.show()
        } else if (v === inflate.findViewById<View>(R.id.bt_update)) {
            onClickRegister()
        }
    }

    /**
     * Runtime permissions are only checked from Android M. If either permission is missing, both
     * are requested and the chooser is not shown. onRequestPermissionsResult calls this method
     * again once both are granted.
     */
    private fun showAlertPhoto() {
        // Below Android M the permissions are granted at install, so the chooser is shown straight
        // away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                permissionCamera()
                return
            } else if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissionCamera()
                return
            }
        }
        // Declared before the alert so the click lambdas can capture it. It is assigned when show
        // returns, which is before any tap can happen.
        var alertDialog: DialogInterface? = null
        alertDialog = getActivity().alert {
            val view = LayoutInflater.from(ctx).inflate(R.layout.alert_cam, null)
            customView = view
            view.findViewById<Button>(R.id.btCancel).setOnClickListener { alertDialog?.dismiss() }
            view.findViewById<LinearLayout>(R.id.linear1).setOnClickListener {
                startImagePicker(PickerBuilder.SELECT_FROM_CAMERA)
                alertDialog?.dismiss()
            }
            view.findViewById<LinearLayout>(R.id.linear2).setOnClickListener {
                startImagePicker(PickerBuilder.SELECT_FROM_GALLERY)
                alertDialog?.dismiss()
            }
        }.show()
    }

    /**
     * Names the image after the current time in milliseconds. The picked or captured image comes
     * back through onImageReceived.
     */
    internal fun startImagePicker(type: Int) {
        val builder = PickerBuilder(this.activity, type)
            .setOnImageReceivedListener(this)
            .setImageName(System.currentTimeMillis().toString())
            .setImageFolderName(getString(R.string.app_name))
            .withTimeStamp(false)
        builder.setCropScreenColor(ContextCompat.getColor(this.activity, R.color.purple)).start()
    }

    /**
     * Shows the male check mark and hides the female one, so at most one is visible.
     */
    private fun onClickMale() {
        inflate.findViewById<ImageView>(R.id.check_male).visibility = View.VISIBLE
        isMale = true
        inflate.findViewById<ImageView>(R.id.check_female).visibility = View.GONE
        isFemale = false
    }

    /**
     * The mirror of onClickMale.
     */
    private fun onClickFemale() {
        inflate.findViewById<ImageView>(R.id.check_male).visibility = View.GONE
        isMale = false
        inflate.findViewById<ImageView>(R.id.check_female).visibility = View.VISIBLE
        isFemale = true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == REQUEST_EXTERNAL_STORAGE_RESULT) {
            // showAlertPhoto runs again only when storage and camera were both granted, so a
            // denial is not asked again in a loop.
            if (grantResults.size > 0 && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                showAlertPhoto()
            }
        }
    }

    /**
     * The hint toast appears only when the system reports that a rationale is due for storage.
     * Both permissions are still requested together under REQUEST_EXTERNAL_STORAGE_RESULT.
     */
    fun permissionCamera() {
        if (activity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            Toast.makeText(context, getString(R.string.permision_camera), Toast.LENGTH_SHORT).show()
        requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA), REQUEST_EXTERNAL_STORAGE_RESULT)
    }

    /**
     * monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged.
     */
    private val date: DatePickerDialog.OnDateSetListener = DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
        myCalendar[Calendar.YEAR] = year
        myCalendar[Calendar.MONTH] = monthOfYear
        myCalendar[Calendar.DAY_OF_MONTH] = dayOfMonth
        updateLabel()
    }

    /**
     * Clears the error that notifyEmptyField(4) may have set. For example, 5 March 2001 shows as
     * "2001/03/05", and Locale.US keeps the digits ASCII.
     */
    private fun updateLabel() {
        inflate.findViewById<TextView>(R.id.tv_date_born).error = null
        val myFormat = "yyyy/MM/dd"
        val sdf = SimpleDateFormat(myFormat, Locale.US)
        inflate.findViewById<TextView>(R.id.tv_date_born).text = sdf.format(myCalendar.time)
    }

    /**
     * Rebuilds the user from the current form on every tap, so earlier failed attempts leave
     * nothing behind.
     */
    private fun onClickRegister() {
        user = User().also {
            it.email_address = email
            it.first_name = inflate.findViewById<EditText>(R.id.et_name).text.toString()
            it.last_name = inflate.findViewById<EditText>(R.id.et_last_name).text.toString()
            it.password = inflate.findViewById<EditText>(R.id.et_password).text.toString()
            // selectedItem is null while the countries have not loaded, and the country is then
            // null.
            it.country = inflate.findViewById<Spinner>(R.id.sp_country).selectedItem?.toString()
            it.city = inflate.findViewById<EditText>(R.id.et_city).text.toString()
        }

        // Only isMale decides the gender.
        user.gender = if (isMale) "male" else "female"
        user.date_of_birth = inflate.findViewById<TextView>(R.id.tv_date_born).text.toString()
        // Not null-guarded, since onCreateView always fills this spinner with two entries.
        user.language = if (getString(R.string.spanish) == inflate.findViewById<Spinner>(R.id.sp_language).selectedItem.toString()) "spanish" else "english"

        // Null when the time zones have not arrived yet.
        user.timezone = inflate.findViewById<Spinner>(R.id.sp_time_zone).selectedItem?.toString()


        // Checks run in this order and only the first failure is reported. The birth date fails
        // while its label text is empty.
        if (!acceptedConditions) {
            activity.showDialog(1, resources.getString(R.string.acepted_conditions), "default_ok")
        } else if (user.first_name!!.isEmpty()) {
            notifyEmptyField(0)
        } else if (user.last_name!!.isEmpty()) {
            notifyEmptyField(1)
        } else if (user.password!!.isEmpty()) {
            notifyEmptyField(2)
        } else if (user.city!!.isEmpty()) {
            notifyEmptyField(3)
        } else if (user.date_of_birth!!.isEmpty()) {
            notifyEmptyField(4)
        } else {
            // The progress indicator closes in the UPDATE_ACCOUNT branch when there is no avatar,
            // or in the UPLOAD_IMAGE branch after an upload.
            activity.showProgress(null)
            restUser.registerUser(activity, user, this)
        }
    }

    /**
     * The codes 0 to 4 stand for name, last name, password, city and birth date. The matching view
     * gets focus and a "field required" error.
     */
    private fun notifyEmptyField(emptyField: Int) {
        activity.closeProgress()

        when (emptyField) {
            0 -> {
                inflate.findViewById<EditText>(R.id.et_name).requestFocus()
                inflate.findViewById<EditText>(R.id.et_name).error = getString(R.string.field_required)
            }
            1 -> {
                inflate.findViewById<EditText>(R.id.et_last_name).requestFocus()
                inflate.findViewById<EditText>(R.id.et_last_name).error = getString(R.string.field_required)
            }
            2 -> {
                inflate.findViewById<TextView>(R.id.et_password).requestFocus()
                inflate.findViewById<TextView>(R.id.et_password).error = getString(R.string.field_required)
            }
            3 -> {
                inflate.findViewById<TextView>(R.id.et_city).requestFocus()
                inflate.findViewById<TextView>(R.id.et_city).error = getString(R.string.field_required)
            }
            4 -> {
                inflate.findViewById<TextView>(R.id.tv_date_born).requestFocus()
                inflate.findViewById<TextView>(R.id.tv_date_born).error = getString(R.string.field_required)
            }
        }
    }

    override fun onImageReceived(imageUri: Uri?) {
        // Runs 100 ms later on the main thread. The URI is first set to null so that the same URI
        // loads again.
        Handler().postDelayed({
            inflate.findViewById<CircleImageView>(R.id.img_user).setImageURI(null)
            inflate.findViewById<CircleImageView>(R.id.img_user).setImageURI(imageUri)
            val baos = ByteArrayOutputStream()
            // The bitmap is read back from the view after setImageURI, rather than decoded
            // separately.
            val bitmap = inflate.findViewById<CircleImageView>(R.id.img_user).drawable as BitmapDrawable
            // PNG is lossless, so the quality value 20 has no effect on the output.
            bitmap.bitmap.compress(Bitmap.CompressFormat.PNG, 20, baos)
            val imageBytes = baos.toByteArray()
            // Base64.DEFAULT wraps the encoded text with line breaks.
            base64String = Base64.encodeToString(imageBytes, Base64.DEFAULT)
        }, 100)
    }

    override fun onDataResponse(response: Any, tag: Constants.RepositoriesTags) {
        when (tag) {
            Constants.RepositoriesTags.UPLOAD_IMAGE -> {
                // Reads the stored user, sets its avatar to the returned image_url and saves it
                // again. launchMain then closes the progress and reports success.
                if (response is User) {
                    val user = PreferencesManager.getUser(getActivity())
                    user.avatar = response.image_url
                    PreferencesManager.setUser(user, getActivity())
                    launchMain {
                        activity.closeProgress()
                        listener.successRegister()
                    }
                }
            }
            Constants.RepositoriesTags.REGISTER_USER -> {
                // The reply's session, account type and status are copied onto the user built from
                // the form, so the saved user holds both. updateAccount then runs.
                response as User
                user.api_session = response.api_session
                user.account_type = response.account_type
                user.account_status = response.account_status
                PreferencesManager.setUser(user, activity)
                restUser.updateAccount(activity, user, this)
            }
            Constants.RepositoriesTags.GET_TIME_ZONES -> {
                // The reply is cast to DefaultResponse and its timezones list fills the spinner.
                inflate.findViewById<Spinner>(R.id.sp_time_zone).adapter = MySpinnerAdapter(activity, android.R.layout.simple_spinner_dropdown_item, (response as DefaultResponse).timezones)
            }
            Constants.RepositoriesTags.UPDATE_ACCOUNT -> {
                // Upload the avatar only when one was picked
                if (base64String != null && (base64String?.length ?: 0) > 0) {
                    restUser.uploadImage(activity, User(base64String!!), this)
                } else {
                    activity.closeProgress()
                    listener.successRegister()
                }
            }
        }
    }

    override fun onFailedResponse(response: Response, tag: Constants.RepositoriesTags) {
        // A failure at any step is passed to the activity together with its tag, and the activity
        // handles it from there.
        activity.onFailed(response.error, tag)
    }

    override fun onStart() {
        super.onStart()
        // Set once the content is in: a floating window wraps its content and resets an earlier width.
        dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * isCancelable is false, but this override dismisses the dialog on back anyway. The dialog
     * uses the fragment's theme.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(getActivity(), theme) {
            override fun onBackPressed() {
                this@RegisterAlert.dismiss()
            }
        }
    }
}
