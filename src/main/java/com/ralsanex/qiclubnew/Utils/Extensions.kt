/*
 * Collects app-wide extension helpers for coroutines, a shared progress dialog, date pickers and
 * date or age conversions, spinner and recycler adapters, alert dialogs, and model persistence.
 * Models are kept as JSON strings in one private shared-preferences file: setPreferences writes or
 * removes a key, and getPreferences reads it back with the model class that getClass picks. Gson
 * round-trips turn loosely typed API results into BaseModel subclasses. The progress helpers share
 * the top-level progress field, so closeProgress dismisses whatever dialog showProgress created
 * last.
 */
package com.ralsanex.qiclubnew.Utils

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralsanex.prontuz.UI.Components.Progress.Progress
import com.ralsanex.qiclubnew.R
import com.ralsanex.qiclubnew.Models.BaseModel
import com.ralsanex.qiclubnew.Models.ClassModel
import com.ralsanex.qiclubnew.Models.ModelResponse
import com.ralsanex.qiclubnew.Models.Settings
import com.ralsanex.qiclubnew.Models.User
import com.ralsanex.qiclubnew.Repositories.NewConnection.ApiInterface
import com.ralsanex.qiclubnew.Repositories.NewConnection.ResultService
import com.google.gson.Gson
import com.squareup.picasso.Picasso
import com.xwray.groupie.kotlinandroidextensions.ViewHolder

import ralsanex.qiclub.Repositories.NewConnection.ClientNet
import ralsanex.qiclub.Repositories.NewConnection.requestService

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.jetbrains.anko.alert

/**
 * Holds the most recently shown progress dialog. It is null until showProgress first runs, and
 * dismissing the dialog does not clear it.
 */
var progress : Progress?  = null


/**
 * Runs f in GlobalScope on the main dispatcher, so callers on any thread can touch views. The
 * catch covers only errors raised while launching, because f runs later inside the coroutine.
 */
fun launchMain (f : () -> Unit)
{
    try {
        GlobalScope.launch(Dispatchers.Main, block = {
            f()
        })
    } catch (e : Exception)
    {
        e.printStackTrace()
    }

}

/**
 * Starts f in GlobalScope on the default dispatcher, detached from any lifecycle, so f runs off
 * the main thread.
 */
fun Context.launch(f : () -> Unit)
{
    GlobalScope.launch { f() }
}

fun Fragment.launch(f : () -> Unit)
{
    GlobalScope.launch { f() }
}

fun Fragment.stringR (resource : Int) : String
{
    return resources.getString(resource)
}

/**
 * Forwards to the Context version using the fragment's context. While the fragment is detached,
 * context is null and no request is made.
 */
fun Fragment.requestService (requestBody : Any? = null, tag : Constants.RepositoriesTags, isProgress : Boolean = true, timeSeconds : Long = 100000, resultService : ResultService? = null)
{
    context?.requestService(requestBody,tag, isProgress, timeSeconds, resultService)
}

/**
 * Opens a date picker set to today, with dateEnd as the latest selectable day. On confirmation it
 * writes the chosen day into this field as yyyy-MM-dd and clears any error shown on the field.
 */
fun EditText.showPicker (context : Context, dateEnd: Date)
{

    val myCalendar = Calendar.getInstance()
    val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, month, day ->

        myCalendar.set(Calendar.YEAR , year)
        myCalendar.set(Calendar.MONTH , month)
        myCalendar.set(Calendar.DATE , day)

        error = null

        val myFormat = "yyyy-MM-dd"
        val sdf = SimpleDateFormat(myFormat, Locale.getDefault())
        setText(sdf.format(myCalendar.time))

    }

    val dialog = DatePickerDialog(context,R.style.PickerDialogStyle ,dateSetListener , myCalendar.get(Calendar.YEAR) , myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DATE))
    // Both buttons use the dialog itself as their click listener, so they keep the picker's own
    // confirm and cancel handling but show the app's localized labels.
    dialog.setButton(DialogInterface.BUTTON_POSITIVE,context.getString(R.string.acepted),dialog)
    dialog.setButton(DialogInterface.BUTTON_NEGATIVE,context.getString(R.string.cancel_button),dialog)
    dialog.datePicker.maxDate = dateEnd.time

    dialog.show()

}

fun Spinner.setAdapter (list : List<String>, delegate: ClickDelegate, align : Int = View.TEXT_ALIGNMENT_CENTER)
{

    // Any alignment other than start uses the app's own row layout; start alignment uses the
    // platform's simple list row.
    val layout = if (align != View.TEXT_ALIGNMENT_TEXT_START) R.layout.simple_item_list else android.R.layout.simple_list_item_1

    adapter = ArrayAdapter(context,layout, list)
    onItemSelectedListener = object : AdapterView.OnItemSelectedListener
    {
        override fun onNothingSelected(parent: AdapterView<*>) {}

        override fun onItemSelected(parent : AdapterView<*>,v : View?,position : Int,id : Long) {

            // Reports the index to the delegate first, then restyles the selected row view and
            // sets its label again from list. Any exception in this block is swallowed.
            try {
                delegate.click(position)
                v?.setBackgroundColor(Color.TRANSPARENT)
                v?.textAlignment = align
                val view = v as? TextView
                view?.text = ""
                view?.text = list[position]

            } catch (e : Exception)
            {

            }

        }

    }

}
fun Context.getColorResource (color : Int) : Int
{
    return ContextCompat.getColor(this, color)
}

/**
 * Delegates to the host activity. When the fragment is detached, requireActivity throws and the
 * call does nothing.
 */
fun Fragment.showProgress() = try {
    requireActivity().showProgress()
} catch (e : Exception) {
}

fun Fragment.closeProgress() = try {
    requireActivity().closeProgress()
} catch (e : Exception) {
}

/**
 * The context must be an Activity, because it is cast to one. The new dialog is added through a
 * back-stack transaction and replaces the shared progress reference, so only the latest dialog can
 * be closed later.
 */
fun Context.showProgress()
{

    launchMain {

        val fragmentManager = (this as Activity).fragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.addToBackStack(null)

        progress = Progress()
        progress?.show(transaction , "" )

    }

}

fun Context.closeProgress()
{
    launchMain {
        // Dismisses the dialog last stored by showProgress, and does nothing if none was ever
        // shown.
        progress?.dismiss()
    }
}

/**
 * Replaces any existing arguments with a new bundle that holds value under key, and returns the
 * same fragment so calls can be chained.
 */
fun Fragment.withArgument(value : BaseModel, key : String) : Fragment
{
    val args = Bundle().also {
        it.putSerializable(key, value)
    }
    this.arguments = args
    return this
}

fun String.isValidEmail(): Boolean
{
    // An empty string is rejected before the platform email pattern is tried.
    return if (this.isEmpty()) false else Patterns.EMAIL_ADDRESS.matcher(this).matches()
}

fun EditText.getTextValue () = this.text.toString()

fun View.isVisible () = visibility == View.VISIBLE

/**
 * Cancels any load queued for this view, then clears the picture it shows.
 */
fun ImageView.dropPicture ()
{
    Picasso.get().cancelRequest(this)
    setImageDrawable(null)
}

/**
 * Returns true only when an active network exists and reports itself connected. Any exception
 * yields false.
 */
fun Context.isNetworkAvailable (): Boolean = try {

    val connectivtyManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    connectivtyManager.activeNetworkInfo != null && connectivtyManager.activeNetworkInfo?.isConnected == true

} catch (e : Exception) {
    false
}

/**
 * Reads the "user" key, which getClass maps to User, and returns null when the key is absent.
 */
fun Context.getUserSystem () = getPreferences("user") as User?

fun Context.setUserSystem (value : User?) = setPreferences(value?.toJsonString(), "user")

fun Context.getSettings () = getPreferences("settings") as Settings?

fun Context.setSettings (value : Settings?) = setPreferences(value!!.toJsonString(), "settings")

/**
 * A null json removes key instead of storing it. apply saves the change asynchronously.
 */
fun Context.setPreferences (json : String?, key : String)
{
    val sharedPreferences = getSharedPreferences("user_preferences", Context.MODE_PRIVATE)
    val editor = sharedPreferences.edit()

    if (json == null) {
        editor.remove(key)
        editor.apply()
        return
    }

    editor.putString(key,json)
    editor.apply()

}

fun Context.getPreferences (key : String) : BaseModel?
{
    val sharedPreferences = getSharedPreferences("user_preferences", Context.MODE_PRIVATE)
    // The current timestamp serves as a default that marks a missing key
    val defaultValue = Date().time.toString()
    val json = sharedPreferences.getString(key, defaultValue)

    if (json == defaultValue) {
        return null
    }

    if (json == null) return null

    return BaseModel().objectFromJson(json, getClass(key)) as BaseModel

}

/**
 * Picks the class getPreferences deserializes into: "user" and "settings" map to their subclasses,
 * and any other key maps to plain BaseModel.
 */
fun getClass (key : String) : Class<out BaseModel> {

    return when (key) {
        "user" -> User::class.java
        "settings" -> Settings::class.java
        else -> BaseModel::class.java
    }

}

/**
 * Creates an ApiInterface implementation from the client that ClientNet returns; the overload
 * below passes timeSeconds to getClient.
 */
fun getAPIService(): ApiInterface
{
    return ClientNet.getClient().create(ApiInterface::class.java)
}

fun getAPIService(timeSeconds : Long): ApiInterface
{
    return ClientNet.getClient(timeSeconds).create(ApiInterface::class.java)
}

/**
 * Serializes the receiver to a JSON tree and reads it back as type. Any Gson failure gives null.
 */
fun Any.getObject (type : Class<out BaseModel>) : BaseModel? = try {
    Gson().fromJson(Gson().toJsonTree(this), type)
} catch (e: Exception) {
    null
}

/**
 * Returns null when conversion fails or yields an object of a different type; getClassModel below
 * works the same way.
 */
fun Any.getResponse () = getObject(ModelResponse::class.java) as? ModelResponse

fun Any.getClassModel () = getObject(ClassModel::class.java) as? ClassModel

/**
 * The receiver must serialize to a JSON array, or asJsonArray throws. Each element becomes an
 * instance of type, in the original order.
 */
fun Any.getArrayObject (type : Class<out BaseModel>) : ArrayList<out BaseModel> {

    val array = arrayListOf<BaseModel>()
    val jsonArray = Gson().toJsonTree(this).asJsonArray

    jsonArray.forEach { element ->
        array.add(Gson().fromJson(element, type))
    }

    return array


}

/**
 * dialog is assigned only after the builder block returns, but the click listeners read it when
 * clicked, by which time it holds the shown dialog. The cancel button is shown and wired only when
 * isCancel is true. The accept button calls onClickOk when a delegate is given, then dismisses the
 * dialog.
 */
fun Context.showAlert(message : String, isCancel : Boolean = false, delegate: SimpleDelegate? = null){

    var dialog : DialogInterface? = null

    dialog = alert {

        val view = LayoutInflater.from(ctx).inflate(R.layout.alert_new,null)
        customView = view

        if (isCancel) {
            view.findViewById<Button>(R.id.bt_cancel).visibility = View.VISIBLE
            view.findViewById<Button>(R.id.bt_cancel).setOnClickListener {
                delegate?.onCancel()
                dialog?.dismiss()
            }
        }

        view.findViewById<Button>(R.id.bt_accept).setOnClickListener {
            delegate?.onClickOk()
            dialog?.dismiss()
        }

        view.findViewById<TextView>(R.id.tv_message).text = message
        view.findViewById<ImageView>(R.id.icon_alert).setImageResource(R.drawable.icon_done)

    }.show()
}

/**
 * Uses the same deferred dialog reference: the plan-ending button calls onClickOk and then closes
 * the dialog.
 */
fun Context.showAlertCancel(delegate: SimpleDelegate) {
    var dialog : DialogInterface? = null

    dialog = alert {

        val view = LayoutInflater.from(ctx).inflate(R.layout.alert_finish_plan, null)
        customView = view

        view.findViewById<Button>(R.id.button_end_plan).setOnClickListener {
            delegate.onClickOk()
            dialog?.dismiss()
        }

    }.show()

}

/**
 * Parses a yyyy-MM-dd birth date and returns completed years. Text that cannot be parsed returns
 * 25.
 */
fun String.getAge () : Int {

    val myFormat = "yyyy-MM-dd"
    val sdf = SimpleDateFormat(myFormat, Locale.getDefault())

    var date : Date

    try {
        date = sdf.parse(this)
    } catch (e: ParseException) {
        e.printStackTrace()
        return 25
    }

    val year = date.year
    val month = date.month
    val dayOfMonth = date.date

    val dob = Calendar.getInstance()
    val today = Calendar.getInstance()

    // dob's calendar year is the 1900-based Date.year, so a 1990 birth stores 90. Today's year
    // minus 90 is then 1900 too high, and the final subtraction removes that excess.
    dob.set(year, month, dayOfMonth)

    var age = today.get(Calendar.YEAR) - dob.get(Calendar.YEAR)

    // Subtracts one when today's day of year comes before the birthday's, meaning the birthday has
    // not arrived yet this year.
    if (today.get(Calendar.DAY_OF_YEAR) < dob.get(Calendar.DAY_OF_YEAR)){
        age--
    }

    // Date.year counts from 1900
    return  age - 1900

}

/**
 * Formats using the default locale. Any formatting error returns an empty string.
 */
fun Date.toString(format: String): String {
    val formatter = SimpleDateFormat(format)
    return try {
        formatter.format(this)
    } catch (e: Exception) {
        ""
    }
}

/**
 * Text that does not match format yields the current time instead of throwing.
 */
fun String.toDate (format: String): Date {
    val formatter = SimpleDateFormat(format)

    formatter.timeZone
    return try {
        formatter.parse(this)
    } catch (e: Exception) {
        Date()
    }

}

/**
 * Each row is bound by passing its view, item and index to delegate. The list is read on every
 * call, so its current size and contents are always used.
 */
fun <E> RecyclerView.setAdapterItem(orientation: Int = RecyclerView.VERTICAL,layout : Int,list : ArrayList<E>, delegate : RecyclerAdapterDelegate){

    layoutManager = LinearLayoutManager(context, orientation, false)
    adapter = object  : RecyclerView.Adapter<ViewHolder>() {

        override fun getItemCount(): Int {
            return list.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            delegate.onBindViewHolder(holder.itemView, list[position],position)
        }
    }

}

/**
 * Sets the default locale and this context's resource configuration to English when the stored
 * user's language is "english", and to Spanish for any other value. With no stored user, nothing
 * changes.
 */
fun Context.updateResources () {

    getUserSystem()?.run {
        val locale = Locale(if (this.language == "english") "en" else "es")
        Locale.setDefault(locale)

        val resources = getResources()
        val configuration = resources.configuration
        configuration.locale = locale
        resources.updateConfiguration(configuration, resources.displayMetrics)

    }

}
