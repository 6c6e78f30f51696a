/*
 * Presenters implement it. The BL calls setCategories with the parsed list, and onFailed with the
 * reply's error and the request tag.
 */
package com.ralsanex.qiclubnew.Presentation.Base;

import com.ralsanex.qiclubnew.Models.CategoryClass;
import com.ralsanex.qiclubnew.Models.ErrorResponse;
import com.ralsanex.qiclubnew.Utils.Constants;

import java.util.ArrayList;

/**
 * What every BL reports to its presenter.
 */
public interface IBaseListener {
    void setCategories(ArrayList<CategoryClass> listCategory);
    void onFailed(ErrorResponse errorResponse, Constants.RepositoriesTags tag);
}
