/*
 * Issues three music-therapy requests: categories, tracks by category and plans. Each one passes
 * the callback, the ClassModel type and a distinct tag to a new Proxy.
 */
package com.ralsanex.qiclubnew.Repositories.Production;

import android.content.Context;

import com.ralsanex.qiclubnew.Models.CategoryClass;
import com.ralsanex.qiclubnew.Models.ClassModel;
import com.ralsanex.qiclubnew.Repositories.Connection.IResponse;
import com.ralsanex.qiclubnew.Repositories.Connection.Proxy;
import com.ralsanex.qiclubnew.Utils.Constants;

public class RestTherapeuticMusic {

    public void getCategories(final Context context, final IResponse onResult){
        Proxy<ClassModel> getCategoriesProxy = new Proxy<>(context, onResult, ClassModel.class, Constants.RepositoriesTags.GET_CATEGORIES);
        // Only path and method are passed, with no request body.
        getCategoriesProxy.execute(new String[]{"musictherapy/get_mt_categories","POST"});
    }

    public void getMusicByCat(Context context, CategoryClass category, IResponse onResult){
        Proxy<ClassModel> getClassByCategoryProxy = new Proxy<>(context, onResult, ClassModel.class, Constants.RepositoriesTags.GET_CLASS_BY_CAT);
        // The third element is the category as JSON; a null category throws before the Proxy runs.
        getClassByCategoryProxy.execute(new String[]{"musictherapy/get_tracks_by_cat","POST", category.toJsonString()});
    }

    public void getPlains(Context context, IResponse onResult){
        Proxy<ClassModel> getPlainsProxy = new Proxy<>(context, onResult, ClassModel.class, Constants.RepositoriesTags.GET_PLAINS_MUSIC_T);
        // Sent like getCategories, with no body element, under the GET_PLAINS_MUSIC_T tag.
        getPlainsProxy.execute(new String[]{"musictherapy/plans/get_plans","POST"});
    }
}
