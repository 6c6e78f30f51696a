/*
 * Base for screens, acting as the IBaseView a presenter calls. Progress goes through Context
 * extension functions. A failure closes progress and opens an alert of type 2 tagged
 * fail_response. Alert buttons come back to onDialogOkClick and onDialogCancelClick with the
 * dialog's tag. The scroll callbacks and setCategories do nothing unless a subclass overrides
 * them.
 */
package com.ralsanex.qiclubnew.Presentation.Base

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks
import com.github.ksoichiro.android.observablescrollview.ScrollState
import com.ralsanex.qiclubnew.Models.CategoryClass
import com.ralsanex.qiclubnew.Models.ErrorResponse
import com.ralsanex.qiclubnew.Ui.Components.Alert.Implementation.DefaultAlertDialog
import com.ralsanex.qiclubnew.Ui.Components.Alert.Interface.IOnAlertDialogListener
import com.ralsanex.qiclubnew.Utils.Constants
import com.ralsanex.qiclubnew.Utils.closeProgress
import com.ralsanex.qiclubnew.Utils.showProgress

/**
 * Shared screen behaviour: progress, the alert dialogs with their callbacks, and failures shown
 * in the error dialog.
 */
open class BaseActivity : AppCompatActivity(), IBaseView, ObservableScrollViewCallbacks, IOnAlertDialogListener {

    var presenter: IBasePresenter? = null

    override fun getContext(): Context = this

    /**
     * The cast selects the Context extension, and titleDialog is not passed to it.
     */
    override fun showProgress(titleDialog: String?) {
        (this as Context).showProgress()
    }

    /**
     * Casting to Context makes the call resolve to the Context extension; an unqualified
     * closeProgress() would call this member again and recurse.
     */
    override fun closeProgress() {
        (this as Context).closeProgress()
    }

    /**
     * A null errorResponse gives a null message; the fail_response tag is what onDialogOkClick
     * later receives.
     */
    override fun onFailed(errorResponse: ErrorResponse?, tag: Constants.RepositoriesTags?) {
        closeProgress()
        showDialog(2, errorResponse?.description, "fail_response")
    }

    override fun setCategories(listCategory: ArrayList<CategoryClass>) {}

    /**
     * This activity is passed as the listener, so button clicks return here by tag; it uses the
     * framework fragmentManager, the same one closePopups scans.
     */
    fun showDialog(type: Int, message: String?, tag: String) {
        DefaultAlertDialog.newInstance(type, message, this, false).show(fragmentManager, tag)
    }

    /**
     * Same as showDialog except that true is passed as the last newInstance argument.
     */
    fun showDialogCancel(type: Int, message: String?, tag: String) {
        DefaultAlertDialog.newInstance(type, message, this, true).show(fragmentManager, tag)
    }

    /**
     * Dismisses the dialogs this activity shows (alerts, progress).
     */
    fun closePopups() {
        // Finds only framework DialogFragments on the framework fragmentManager, which includes
        // everything showDialog and showDialogCancel add, and calls dismiss on each.
        fragmentManager.fragments.filterIsInstance<android.app.DialogFragment>().forEach { it.dismiss() }
    }

    /**
     * Empty by default; a subclass overrides it to react by dialogTag, for example fail_response.
     */
    override fun onDialogOkClick(dialogTag: String) {}

    override fun onDialogCancelClick(dialogTag: String) {}

    /**
     * Empty; an ObservableScrollView callback takes effect only where a subclass overrides it.
     */
    override fun onScrollChanged(scrollY: Int, firstScroll: Boolean, dragging: Boolean) {}

    override fun onDownMotionEvent() {}

    override fun onUpOrCancelMotionEvent(scrollState: ScrollState?) {}
}
