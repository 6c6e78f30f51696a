package com.ralsanex.qiclubnew.Presentation.Base;

import android.content.Context;

import com.ralsanex.qiclubnew.Models.Response;
import com.ralsanex.qiclubnew.Repositories.Connection.IResponse;
import com.ralsanex.qiclubnew.Utils.Constants;

/**
 * Holds the context and the listener, and answers each request: results by tag in the subclasses,
 * failures to the listener.
 */
public class BaseBL implements IBaseBL, IResponse {

    protected Context context;
    protected IBaseListener listener;

    public BaseBL(Context context) {
        this.context = context;
    }

    @Override
    public void getCategories() {
    }

    @Override
    public void onDataResponse(Object response, Constants.RepositoriesTags tag) {
    }

    @Override
    public void onFailedResponse(Response response, Constants.RepositoriesTags tag) {
        listener.onFailed(response.getError(), tag);
    }
}
