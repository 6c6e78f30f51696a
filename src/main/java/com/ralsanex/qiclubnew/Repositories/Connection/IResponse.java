package com.ralsanex.qiclubnew.Repositories.Connection;

import com.ralsanex.qiclubnew.Models.Response;
import com.ralsanex.qiclubnew.Utils.Constants;

/**
 * Callbacks of a Proxy request, on the main thread; the tag tells which request answered.
 */
public interface IResponse {
    void onDataResponse(Object response, Constants.RepositoriesTags tag);
    void onFailedResponse(Response response, Constants.RepositoriesTags tag);
}
