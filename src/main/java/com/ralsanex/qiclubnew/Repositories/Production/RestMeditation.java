/*
 * Fetches meditation tracks for one category by executing a Proxy for the tracks endpoint. The
 * callback, the ClassModel type and the GET_MEDITATIONS tag go to the Proxy.
 */
package com.ralsanex.qiclubnew.Repositories.Production;

import android.content.Context;

import com.ralsanex.qiclubnew.Models.CategoryClass;
import com.ralsanex.qiclubnew.Models.ClassModel;
import com.ralsanex.qiclubnew.Repositories.Connection.IResponse;
import com.ralsanex.qiclubnew.Repositories.Connection.Proxy;
import com.ralsanex.qiclubnew.Utils.Constants;

public class RestMeditation {

    public void getMeditations(final Context context, CategoryClass category, final IResponse onResult){
        Proxy<ClassModel> getMeditationsProxy = new Proxy<>(context, onResult, ClassModel.class, Constants.RepositoriesTags.GET_MEDITATIONS);
        // The category's JSON is the third element, after path and method, so a null category
        // throws here before any request is built.
        getMeditationsProxy.execute(new String[]{"meditation/get_tracks_by_cat","POST", category.toJsonString()});
    }

}
