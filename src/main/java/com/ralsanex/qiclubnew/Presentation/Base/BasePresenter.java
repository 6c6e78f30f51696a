package com.ralsanex.qiclubnew.Presentation.Base;

import com.ralsanex.qiclubnew.Models.CategoryClass;
import com.ralsanex.qiclubnew.Models.ErrorResponse;
import com.ralsanex.qiclubnew.Utils.Constants;

import java.util.ArrayList;

/**
 * Holds the view and the BL; the shared requests go down to the BL and their results up to the
 * view.
 */
public class BasePresenter implements IBasePresenter, IBaseListener {

    protected IBaseView view;
    protected IBaseBL bl;

    @Override
    public void getCategories() {
        bl.getCategories();
    }

    @Override
    public void setCategories(ArrayList<CategoryClass> listCategory) {
        view.setCategories(listCategory);
    }

    @Override
    public void onFailed(ErrorResponse errorResponse, Constants.RepositoriesTags tag) {
        view.onFailed(errorResponse, tag);
    }
}
