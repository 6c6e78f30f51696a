/*
 * Edits the signed-in user's profile (gender, country, language, city, time zone and photo), then
 * saves it to the server and to preferences. A single user object, read lazily from
 * PreferencesManager, is changed in place by every control until the Update button sends it
 * through RestUser.updateAccount. Server replies come back through onDataResponse by tag:
 * GET_TIME_ZONES fills the time-zone spinner, UPDATE_ACCOUNT saves the user locally and starts an
 * image upload if a photo was picked, and UPLOAD_IMAGE stores the returned avatar URL. Picking a
 * photo goes through a permission check, a chooser dialog and PickerBuilder, whose callback
 * encodes the image into user.image.
 */
package com.ralsanex.qiclubnew.Presentation.Profile

import android.Manifest
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.ralsanex.qiclubnew.Models.DefaultResponse
import com.ralsanex.qiclubnew.Models.Response
import com.ralsanex.qiclubnew.Models.User
import com.ralsanex.qiclubnew.Presentation.Base.BaseFragment
import com.ralsanex.qiclubnew.R
import com.ralsanex.qiclubnew.Repositories.Connection.IResponse
import com.ralsanex.qiclubnew.Repositories.Persistence.PreferencesManager
import com.ralsanex.qiclubnew.Repositories.Production.RestCommon
import com.ralsanex.qiclubnew.Repositories.Production.RestUser
import com.ralsanex.qiclubnew.Ui.Components.imagepicker.PickerBuilder
import com.ralsanex.qiclubnew.Utils.Constants
import com.ralsanex.qiclubnew.Utils.SimpleDelegate
import com.ralsanex.qiclubnew.Utils.closeProgress
import com.ralsanex.qiclubnew.Utils.launch
import com.ralsanex.qiclubnew.Utils.launchMain
import com.ralsanex.qiclubnew.Utils.setAdapter
import com.ralsanex.qiclubnew.Utils.showAlert
import com.ralsanex.qiclubnew.Utils.showProgress
import com.ralsanex.qiclubnew.Utils.stringR
import com.ralsanex.qiclubnew.Utils.updateResources
import com.squareup.picasso.Picasso

import java.io.ByteArrayOutputStream
import java.util.Locale

import kotlinx.android.synthetic.main.alert_cam.view.*
import kotlinx.android.synthetic.main.fragment_profile.*
import kotlinx.android.synthetic.main.fragment_profile.view.*

import org.jetbrains.anko.alert

class ProfileFragment : BaseFragment(), View.OnClickListener, IResponse,
    PickerBuilder.onImageReceivedListener {
    /**
     * One shared instance that every handler edits. Changes build up in memory and are written
     * back to preferences only in the UPDATE_ACCOUNT handler.
     */
    val user by lazy { PreferencesManager.getUser(requireActivity()) }
    /**
     * Set only in the GET_TIME_ZONES handler. The spinner callback that reads it is attached after
     * that assignment.
     */
    lateinit var listTimeZone: List<String>
    /**
     * One display name per ISO country code, in the order Locale returns them, so a spinner index
     * maps straight to an entry. Names follow the default locale, for example "US" gives "United
     * States" under English.
     */
    private val listCountries: List<String> by lazy {
        Locale.getISOCountries().map {
            Locale("", it).displayName
        }
    }
    /**
     * Index 0 is Spanish and index 1 is English. The setSelection call for the language spinner
     * depends on this order.
     */
    private val listLanguage: List<String> by lazy {
        listOf(getString(R.string.spanish), getString(R.string.english))
    }
    private val restUser: RestUser by lazy {
        RestUser()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Controls are reached through view here because the fragment's own synthetic accessors go
        // through getView(), which is still null until onCreateView returns.
        val view = inflater.inflate(R.layout.fragment_profile, container, false)
        // A gender other than "male" or "female", including null, leaves both check marks in their
        // layout state.
        launchMain {
            user.avatar?.let {
                Picasso.get().load(it).into(view.img_user)
            }

            when (user.gender) {
                "male" -> {
                    view.check_male.visibility = View.VISIBLE
                }
                "female" -> {
                    view.check_female.visibility = View.VISIBLE
                }
            }
        }

        view.ic_male.setOnClickListener(this)
        view.bt_male.setOnClickListener(this)
        view.ic_female.setOnClickListener(this)
        view.bt_female.setOnClickListener(this)
        view.bt_upload_photo.setOnClickListener(this)
        view.bt_update.setOnClickListener(this)

        // The callback stores the localized display name, not the country code.
        view.sp_country.setAdapter(listCountries, {
            user.country = listCountries[it]
        })

        // The stored country is a display name as this spinner saves it, or a country code, which
        // is turned into the same display-name form as listCountries, so indexOf can find it.
        user.country?.let {
            view.sp_country.setSelection(
                listCountries.indexOf(it).takeIf { i -> i >= 0 } ?: listCountries.indexOf(Locale("", it).displayName)
            )
        }

        view.sp_language.setAdapter(listLanguage, {
            // The stored value is the literal "spanish" or "english", chosen by comparing the
            // picked label with the localized Spanish string.
            user.language =
                    if (listLanguage[it] == getString(R.string.spanish)) "spanish" else "english"
        })

        // Any stored language other than "spanish", including null, selects English.
        view.sp_language.setSelection(if (user.language == "spanish") 0 else 1)
        view.et_city.setText(user.city)

        // The result arrives asynchronously in onDataResponse with the GET_TIME_ZONES tag.
        launch {
            RestCommon().getTimeZones(requireActivity(), this@ProfileFragment)
        }
        return view
    }


    override fun onClick(v: View?) {
        // The clicked view is matched against views looked up again from requireView(). The icon
        // and the button for each gender share one branch.
        when (v){
            requireView().ic_male,requireView().bt_male ->{
                requireView().check_male.visibility = View.VISIBLE
                requireView().check_female.visibility = View.GONE
                user.gender = "male"
            }
            requireView().ic_female,requireView().bt_female->{
                requireView().check_female.visibility = View.VISIBLE
                requireView().check_male.visibility = View.GONE
                user.gender = "female"
            }
            requireView().bt_upload_photo->{
                showAlertPhoto()
            }
            // The progress shown here is closed in the UPDATE_ACCOUNT or UPLOAD_IMAGE handler. The
            // city is read only at this point, because no listener copies it earlier. Only
            // time_zone is cleared, and timezone keeps the spinner's choice.
            requireView().bt_update->{
                launch {
                    requireActivity().showProgress()
                    user.time_zone = null
                    user.city = et_city.text.toString()
                    restUser.updateAccount(requireActivity(),user,this@ProfileFragment)
                }
            }
        }
    }

    private fun showAlertPhoto() {
        // On API 23 and later, both storage and camera must be granted. If either is missing, both
        // are requested and the dialog is reopened from onRequestPermissionsResult once both are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissionCamera()
                return
            } else if (ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                permissionCamera()
                return
            }
        }

        // Declared before the alert so the click listeners can capture it. It stays null until
        // show() returns, and clicks can only happen after that.
        var dialog: DialogInterface? = null
        dialog = requireActivity().alert {
            val view = LayoutInflater.from(ctx).inflate(R.layout.alert_cam,null)
            customView = view
            view.btCancel.setOnClickListener({
                dialog?.dismiss()
            })

            // linear1 opens the camera picker and linear2 opens the gallery. Each dismisses the
            // dialog after starting the picker.
            view.linear1.setOnClickListener({
                startImagePicker(PickerBuilder.SELECT_FROM_CAMERA)
                dialog?.dismiss()
            })

            view.linear2.setOnClickListener({
                startImagePicker(PickerBuilder.SELECT_FROM_GALLERY)
                dialog?.dismiss()
            })
        }.show()

    }

    fun permissionCamera() {
        // The toast appears only when the system reports that a rationale should be shown for
        // storage. Both permissions are then requested together under
        // REQUEST_EXTERNAL_STORAGE_RESULT.
        if (requireActivity().shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(context, getString(R.string.permision_camera), Toast.LENGTH_SHORT)
                    .show()
        }
        requestPermissions(
                arrayOf(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA
                ),
                REQUEST_EXTERNAL_STORAGE_RESULT
        )
    }

    override fun onRequestPermissionsResult(
            requestCode: Int,
            permissions: Array<out String>,
            grantResults: IntArray
    ) {
        if (requestCode == REQUEST_EXTERNAL_STORAGE_RESULT) {
            // The dialog reopens only when storage and camera were both granted, so a denial,
            // even one for good, is not asked again in a loop.
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                showAlertPhoto()
            }
        }
    }

    @SuppressLint("CheckResult")
    fun startImagePicker(type: Int) {
        // The image name joins first and last name with no separator, so "Ana" and "Lopez" give
        // "AnaLopez".
        PickerBuilder(drawerMenu, type)
            .setOnImageReceivedListener(this)
            .setImageName("${user.first_name}${user.last_name}")
            .setImageFolderName(getString(R.string.app_name))
            .withTimeStamp(false)
            .setCropScreenColor(ContextCompat.getColor(requireActivity(), R.color.purple))
            .start()

    }

    override fun onImageReceived(imageUri: Uri?) {
        // The image is read back 100 ms later on the main thread. Setting the URI to null first
        // makes the ImageView reload even when the new URI equals the previous one, which it would
        // otherwise skip.
        Handler().postDelayed({
            requireView().img_user.setImageURI(null)
            requireView().img_user.setImageURI(imageUri)
            val stream = ByteArrayOutputStream()

            (requireView().img_user.drawable as BitmapDrawable).bitmap.compress(Bitmap.CompressFormat.PNG, 20, stream)
            val bytes = stream.toByteArray()
            // Base64.DEFAULT inserts line breaks. A non-null image makes the UPDATE_ACCOUNT
            // handler upload it after the account update.
            user.image = Base64.encodeToString(bytes, Base64.DEFAULT)
        }, 100)
    }

    override fun onBackClick() {

    }

    override fun onResume() {
        super.onResume()
        // Resets the toolbar title each time the fragment becomes visible.
        drawerMenu.title = "Perfil"
    }

    override fun onDataResponse(result: Any?, tag: Constants.RepositoriesTags?) {
        when (tag) {

            Constants.RepositoriesTags.GET_TIME_ZONES -> {
                launchMain {
                    // The list comes from the timezones field of the DefaultResponse.
                    listTimeZone = (result as DefaultResponse).timezones
                    requireView().sp_time_zone.setAdapter(listTimeZone, {
                        user.timezone = listTimeZone[it]
                        // Both fields get the same zone, because the Update button clears
                        // time_zone and keeps timezone.
                        user.time_zone = listTimeZone[it]
                    })

                    // time_zone is preferred and timezone is the fallback.
                    requireView().sp_time_zone.setSelection(
                        listTimeZone.indexOf(user.time_zone ?: user.timezone)
                    )
                }
            }

            Constants.RepositoriesTags.UPDATE_ACCOUNT -> {
                // Saved locally before any upload, so the UPLOAD_IMAGE handler later reads this
                // version back from preferences.
                PreferencesManager.setUser(user, requireActivity())
                if (user.image != null)
                    // Only the Base64 string is wrapped in a new User and sent. The progress
                    // dialog stays open until UPLOAD_IMAGE arrives.
                    restUser.uploadImage(
                        requireActivity(),
                        User(user.image!!),
                        this@ProfileFragment
                    )
                else{
                    // With no photo, the flow ends here. Choosing OK restarts the activity, and
                    // updateResources runs right after the alert is shown rather than after OK.
                    launchMain {
                        requireActivity().closeProgress()
                        requireActivity().showAlert(
                            message = stringR(R.string.update_profile),
                            delegate = object : SimpleDelegate {
                                override fun onClickOk() {
                                    restartActivity()
                                }
                                override fun onCancel() {
                                }
                            }
                        )
                        context?.updateResources()
                    }
                }
            }

            // If the result is not a User, nothing happens and the progress dialog is left open.
            Constants.RepositoriesTags.UPLOAD_IMAGE -> {
                (result as? User)?.let { user ->
                    val updateUser = PreferencesManager.getUser(requireActivity())
                    updateUser.avatar = user.image_url
                    PreferencesManager.setUser(updateUser, requireActivity())
                    launchMain {
                        // Refreshes the drawer's photo before closing progress and showing the
                        // same confirmation as the no-photo path.
                        drawerMenu.updatedPhoto()
                        requireActivity().closeProgress()
                        context?.updateResources()
                        requireActivity().showAlert(
                            message = stringR(R.string.update_profile),
                            delegate = object : SimpleDelegate {
                                override fun onClickOk() {
                                    restartActivity()
                                }
                                override fun onCancel() {

                                }
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * Finishes the host activity, then starts it again with the same intent.
     */
    fun restartActivity() {
        activity?.finish()
        activity?.startActivity(activity?.intent)
    }


    override fun onFailedResponse(response: Response?, tag: Constants.RepositoriesTags?) {
        // Expects a non-null response. Its error and the tag are passed to the base class's
        // onFailed.
        super.onFailed(response!!.error, tag)
    }

    companion object {
        /**
         * Request code for the paired storage and camera request. onRequestPermissionsResult
         * matches on it.
         */
        const val REQUEST_EXTERNAL_STORAGE_RESULT = 3
    }
}
