/*
 * Screen side of a presenter. The presenter also hands getContext to its BL for requests, and
 * failures arrive in onFailed with the error and the tag of the request.
 */
package com.ralsanex.qiclubnew.Presentation.Base;

import android.content.Context;

import com.ralsanex.qiclubnew.Models.CategoryClass;
import com.ralsanex.qiclubnew.Models.ErrorResponse;
import com.ralsanex.qiclubnew.Utils.Constants;

import java.util.ArrayList;

/**
 * What every screen offers its presenter.
 */
public interface IBaseView {
    Context getContext();
    void showProgress(String titleDialog);
    void closeProgress();
    void onFailed(ErrorResponse errorResponse, Constants.RepositoriesTags tag);
    void setCategories(ArrayList<CategoryClass> listCategory);
}
