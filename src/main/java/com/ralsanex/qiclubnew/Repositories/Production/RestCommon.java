/*
 * Requests the time-zone list by building a Proxy with the callback, the DefaultResponse type and
 * the GET_TIME_ZONES tag, then executing it.
 */
package com.ralsanex.qiclubnew.Repositories.Production;

import android.content.Context;

import com.ralsanex.qiclubnew.Models.DefaultResponse;
import com.ralsanex.qiclubnew.Repositories.Connection.IResponse;
import com.ralsanex.qiclubnew.Repositories.Connection.Proxy;
import com.ralsanex.qiclubnew.Utils.Constants;

public class RestCommon {

    public void getTimeZones(Context context, IResponse onResult){
        Proxy<DefaultResponse> getTimeZonesProxy = new Proxy<>(context, onResult, DefaultResponse.class, Constants.RepositoriesTags.GET_TIME_ZONES);
        // The array holds only the endpoint path and method, with no body element.
        getTimeZonesProxy.execute(new String[]{"user/get_timezones","POST"});
    }

}
