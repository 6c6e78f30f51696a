/*
 * Common base for the app's fragments: it holds an optional presenter, reaches the host activity
 * as DrawerMenu or BaseActivity, drives the activity's progress dialog and turns connection
 * failures into an error dialog. Callbacks from both connection interfaces are no-ops, apart from
 * printing data and the failure path, which closes progress and shows the dialog.
 */
package com.ralsanex.qiclubnew.Presentation.Base

import android.view.View
import androidx.fragment.app.Fragment
import com.ralsanex.qiclubnew.Models.CategoryClass
import com.ralsanex.qiclubnew.Models.ErrorResponse
import com.ralsanex.qiclubnew.Models.Response
import com.ralsanex.qiclubnew.Presentation.DrawerMenu.DrawerMenu
import com.ralsanex.qiclubnew.Repositories.Connection.IResponse
import com.ralsanex.qiclubnew.Repositories.NewConnection.ResultService
import com.ralsanex.qiclubnew.Utils.Constants
import com.ralsanex.qiclubnew.Utils.closeProgress
import com.ralsanex.qiclubnew.Utils.showProgress

open class BaseFragment : Fragment(), IBaseView, IResponse, View.OnClickListener, ResultService {

    private var basePresenter: IBasePresenter? = null

    open val presenter: IBasePresenter?
        get() = basePresenter

    fun setPresenter(presenter: IBasePresenter?) {
        basePresenter = presenter
    }

    /**
     * Cast on first access and then cached; a host that is not a DrawerMenu throws
     * ClassCastException.
     */
    val drawerMenu: DrawerMenu by lazy {
        activity as DrawerMenu
    }

    override fun showProgress(titleDialog: String?) {
        requireActivity().showProgress()
    }

    override fun onResume() {
        // Every resume shows the action bar, so the host must be a BaseActivity with a support
        // action bar or this throws.
        super.onResume()
        (activity as BaseActivity).supportActionBar!!.show()
    }

    override fun closeProgress() {
        requireActivity().closeProgress()
    }

    open fun onBackClick() {}

    override fun onClick(v: View?) {}

    override fun onDataReturn(result: Any?, tag: Constants.RepositoriesTags) {}

    override fun onFailedResponse(result: Any?, tag: Constants.RepositoriesTags) {}

    override fun onFailed(errorResponse: ErrorResponse?, tag: Constants.RepositoriesTags?) {
        // Progress is closed before the dialog opens; a null errorResponse passes a null
        // description.
        requireActivity().closeProgress()

        (activity as BaseActivity)
            .showDialog(2, errorResponse?.description, "fail_response")
    }

    override fun onDataResponse(response: Any?, tag: Constants.RepositoriesTags?) {
        println(response)
    }

    override fun onFailedResponse(response: Response?, tag: Constants.RepositoriesTags?) {
        onFailed(response?.error, tag)
    }

    override fun setCategories(listCategory: ArrayList<CategoryClass>) {}

    open fun onDialogOkClick(dialogTag: String) {}

    open fun onDialogCancelClick(dialogTag: String) {}
}
